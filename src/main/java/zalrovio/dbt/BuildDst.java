package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * BuildDst helps to init the DstDB database.
 *
 * It copies the Dst index values from the files
 * in folder DatabaseSrc/Dst into DstDB.data.
 */
public class BuildDst{

	/**
	 * Reads the Dst index data from DatabaseSrc/Dst
	 * and store it in the DstDB database.
	 */
	public void run(){
		int startYear = 1957;
		int endYear = 2000;

		// Read and store one year at the time
		DstData dstData = new DstData();
		for(int year = startYear; year <= endYear; year++){
			System.out.println("Reading year "+year+" ...");
			// Opens e.g. "DatabaseSrc/Dst/dst1957"; run closes it after reading.
			dstData.setYear(year); // Set database object so that correct file is read
			Vector dataVec = new Vector(24*366);

			// Get 24 hours of data at the time.
			while(dstData.readLine()){
				for(int hour=0; hour<24; hour++){
					// Have to set this from outside
					dstData.setHour(hour);
					dataVec.addElement(new Dst(dstData.getDate(), dstData.getData()));
				}
			}

			dataVec.trimToSize();
			System.out.println("Finished reading year "+year+"!");
			try{
				dstData.close();
			} catch (IOException ioe){
				System.err.println(ioe);
				// Ends the whole run with exit status 0.
				System.exit(0);
			}
			System.out.print("Writing to database ... ");
			if(!dataVec.isEmpty()){
				try{
					ObjectTimeSeries dataTS = new ObjectTimeSeries(dataVec);
					Database db = Database.getInstance("DstDB");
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
	 * Presents the Dst index data of Dst format.
	 */
	class DstData{
		BufferedReader br;
		String data = "Nonsence";
		/**
		 * Cleared once in the constructor and never again; getDate sets year through hour, so
		 * minutes and seconds stay 0.
		 */
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		int hour = 0;

		/**
		 * Construct.
		 */
		public DstData(){
			cal.clear();
		}

		/**
		 * Initializes Dst index reading for selected year. Has to be called
 		 * before a new year can be read.
		 */
		public void setYear(int year){
			// Open the file of the year
			String dataFile = "DatabaseSrc/Dst/dst" + year;
			try{
				br = new BufferedReader(new FileReader(dataFile));
			} catch (IOException ioe){
				System.err.println(ioe);
				System.exit(0);
			}
		}

		/**
		 * Close the file
		 */
		public void close() throws IOException{
			br.close();
		}

		/**
		 * Read a line with no more then 24 values
		 */
		public boolean readLine(){
			try{
				data = br.readLine();
			} catch (IOException ioe){
				System.err.println(ioe);
			}
			// Returns false at end of file.
			return (data != null);
		}

		/**
		 * Set the hour
		 */
		public void setHour(int newHour){
			hour = newHour;
		}

		/**
		 * Gets the date and time.
		 */
		public Date getDate(){
			int year = 0;
			int month = 0;
			int day = 0;
			try{
				// Two-digit year in columns 3-4; below 57 means 2000s, e.g. "57" gives 1957 and
				// "00" gives 2000.
				year = Integer.parseInt(data.substring(3, 5));
				if (year < 57) year = year + 2000;
				else year = year + 1900;
				month  =  Integer.parseInt(data.substring(5, 7));
				day  =  Integer.parseInt(data.substring(8, 10));
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month - 1);
				cal.set(Calendar.DAY_OF_MONTH, day);
				cal.set(Calendar.HOUR_OF_DAY, hour);
			} catch(NumberFormatException nfe){
				// The error is printed and the calendar's current time is returned.
				System.err.println(nfe);
			}
			return cal.getTime();
		}

		/**
		 * getData: gets the Dst value
		 * @return data.
		 */
		public double getData(){
			// Determine value
			double value = 0.0;
			// Same column layout as the AE files, hour h at 20+4h to 23+4h; an unparsable field
			// yields 0.0.
			int beginChar = 20 + 4 * hour;
			int endChar = 24 + 4 * hour;
			try{
				value = Double.parseDouble(data.substring(beginChar, endChar));
			}catch(NumberFormatException nfe2){
				System.err.println(nfe2);
			}
			return value;
		}
	}

	/**
 	 * Test-method
 	 */
	public static void main(String[] args){
		BuildDst bDst= new BuildDst();
		bDst.run();
	}

}
