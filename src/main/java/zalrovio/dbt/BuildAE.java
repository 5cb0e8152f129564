package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * BuildAE helps to init the AEDB database.
 *
 * It copies the AE, AL, AO, and AU index data from the files
 * in folder DatabaseSrc/AE into AEDB.data.
 */
public class BuildAE{

	/**
	 * Reads the AE, AL, AO, and AU index data from DatabaseSrc/AE
	 * and stores it in the AEDB database.
	 */
	public void run(){
		int startYear = 1957;
		int endYear = 1988;

		// Read and store one year at the time
		AEDataOneYear aeData = new AEDataOneYear();
    // One hour in milliseconds, the spacing of the hourly records.
    long oneHour = 3600000;
		for(int year = startYear; year <= endYear; year++){
			System.out.println("Reading year "+year+" ...");
			aeData.readYear(year);
			Vector dataVec = aeData.getVector();
      // Add one at the end
      long lastAdded = ((AE)dataVec.lastElement()).getDate().getTime()+oneHour;
      double[] d = {Double.NaN,Double.NaN,Double.NaN,Double.NaN};
      dataVec.addElement(new AE(lastAdded,d));
			System.out.print("Writing to database ... ");
			if(!dataVec.isEmpty()){
				try{
					ObjectTimeSeries dataTS = new ObjectTimeSeries(dataVec);
					Database db = Database.getInstance("AEDB");
					db.store(dataTS);
					System.out.println ("Done!");
				} catch (IllegalTimeSeriesException itse){
					System.err.println(itse);
				}
			} else{
				System.out.println("Failed! No data to store.");
			}
		}

	}

	/**
	 * Presents one year of AE, AL, AO, and AU data.
	 */
	class AEDataOneYear{

		int year;   // The year in date form.
		/**
		 * Indexed [month][day][hour][field]; days beyond a month's length are never read by
		 * getVector.
		 */
		double[][][][] oneYearData = new double[12][31][24][4];
		int AE=0, AL=1, AO=2, AU=3;
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

		/**
		 * Construct.
		 */
		public AEDataOneYear(){

		}

		/**
		 * Reads the AE, AL, AO, and AU index data for the
		 * requested year from DatabaseSrc/AE.
		 */
		public void readYear(int reqYear){
			// The array is reused for every year, so it is reset to NaN first; hours missing from
			// the file stay NaN.
			year = reqYear;

			// Poison the data array
			for (int i=0; i<oneYearData.length; i++)
				for (int j=0; j<oneYearData[i].length; j++)
					for (int k=0; k<oneYearData[i][j].length; k++)
						for (int l=0; l<oneYearData[i][j][k].length; l++)
							oneYearData[i][j][k][l] = Double.NaN;


			// Read the file into oneYearData
			String dataFile = "DatabaseSrc/AE/ae";

			// The ae files format is ae**hv, where ** is year.
			// Example
			// The year 1959 has the files ae59hv, where 59 is the two last digits.
			int twoLastDigits;
			// E.g. 1959 gives 59 and the file "DatabaseSrc/AE/ae59hv".
			if (reqYear < 2000)
				twoLastDigits = reqYear - 1900;
			else
				twoLastDigits = reqYear - 2000;

			dataFile = dataFile + twoLastDigits + "hv";

			try{
				BufferedReader br = new BufferedReader(new FileReader(dataFile));
				String line;

				while((line = br.readLine()) != null){

					// Line layout (zero based columns):
					// 5-6   month
					// 7     index type: E, L, O or U
					// 8-9   day
					// 16-19 base value
					// 20-   24 hourly values, 4 characters each

					// Determine month 00-11
					int month = this.getMonth(line) - 1;

					// Determine day 00-30
					int day = this.getDay(line) - 1;

					// Determine index: AE, AL, AO or AU
					int index = this.getIndex(line);

					// Get hourly values and write it to the oneYearData array
					for(int hour=0; hour<24; hour++){
						// A type letter other than E, L, O or U gives index -1 and this throws
						// ArrayIndexOutOfBoundsException.
						oneYearData[month][day][hour][index] = this.getDataAtHour(line,hour);

					}

				}
				br.close();
			} catch (IOException ioe){
				System.err.println(ioe);
				// Ends the whole run with exit status 0.
				System.exit(0);
			}
		}

		/**
		 * Sends all data for selected year to a vector.
		 * Vector is from 00:00 1 Jan to 00:00 1 Jan,
		 * year is in object variable year.
		 *
		 * @return A vector with AE objects for the actual year.
		 */
		public Vector getVector(){
			Vector tmpVec = new Vector(24*366);
			// Clearing then setting the year starts at 00:00 1 Jan GMT; the loop stops when the
			// year changes, giving 8760 or 8784 entries.
			cal.clear();
			cal.set(Calendar.YEAR, year);

			while(cal.get(Calendar.YEAR) == year){
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH) - 1;
				int hour = cal.get(Calendar.HOUR_OF_DAY);

				tmpVec.addElement(new AE(cal.getTime(),oneYearData[month][day][hour]));
				cal.add(Calendar.HOUR_OF_DAY, 1);
			}
			tmpVec.trimToSize();
			return tmpVec;
		}


		/**
		 * Gets the month from the line.
		 *
		 * @param line from where the month is to be extracted.
		 * @return month, one is January.
		 */
		private int getMonth(String line){
			int month = 0;

			try{
				month  =  Integer.parseInt(line.substring(5, 7));
			} catch (NumberFormatException nfe){
				System.err.println(nfe);
				System.exit(0);
			}

			return month;
		}

		/**
		 * Gets the day from the line.
		 *
		 * @param line from where the day is to be extracted.
		 * @return day of month, one is first day.
		 */
		private int getDay(String line){
			int day = 0;

			try{
				day  =  Integer.parseInt(line.substring(8, 10));
			} catch (NumberFormatException nfe){
				System.err.println(nfe);
				System.exit(0);
			}

			return day;
		}

		/**
		 * Gets the index-field AE, AL, AO or AU.
		 *
		 * @param line from where the index is to be extracted.
		 * @return index index
		 */
		private int getIndex(String line){
			int index = -1;
			switch (line.charAt(7)){
				case 'E':
					index = AE;
					break;
				case 'L':
					index = AL;
					break;
				case 'O':
					index = AO;
					break;
				case 'U':
					index = AU;
					break;
			}
			return index;
		}

		/**
		 * getDataAtHour: gets one of 24 AE, AL, AO or AU values
		 * and adds the base value times 100 to it.
		 * @param line from where the data is to be extracted.
		 * @param hour 00-23.
		 * @return uncoded data.
		 */
		private double getDataAtHour(String line, int hour){
			// The value is base number * 100 + hourly value.
			// The hourly value 9999 means there is no data.

			int beginChar = 20 + 4 * hour;
			int endChar = 24 + 4 * hour;
			double baseNumber = 0;
			double value = 0;

			// Read base number
			try{
				baseNumber = Double.parseDouble(line.substring(16, 20));
			} catch(NumberFormatException nfe){
				// Only an all-blank base field is tolerated, recognized by the parser's message;
				// the base then stays 0.
				if(!nfe.getMessage().equalsIgnoreCase("empty String")){
					System.err.println("Error reading the base value.");
					System.err.println(nfe);
					System.exit(0);
				}
			}

			// Read data value
			try{
				value = Double.parseDouble(line.substring(beginChar, endChar));
			} catch(NumberFormatException nfe2){
				System.err.println("Error reading the data value.");
				// Missing data value?
				if(nfe2.getMessage().equalsIgnoreCase("empty String")){
					System.err.println("Missing data value.");
					System.err.println(nfe2);
				  System.err.println("Replacing with NaN.");
					value = Double.NaN;
				}
				else{
				  System.err.println(nfe2);
					System.exit(0);
				}
			}

			// Replace with NaN
			if (value == 9999) value = Double.NaN;
			// E.g. base 2 and hourly value 345 give 2*100 + 345 = 545.
			return  baseNumber * 100 + value;
		}
	}


	/**
 	 * Test-method
 	 */
	public static void main(String[] args){
		// Store AE data in database named AEDB
		BuildAE bae = new BuildAE();
		bae.run();

	}

}
