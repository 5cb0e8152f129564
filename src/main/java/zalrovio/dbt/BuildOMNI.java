package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * Reads yearly OMNI files of whitespace-separated numbers and stores each year as an
 * ObjectTimeSeries in the "OMNIDB" database. Each hour is one line, but lines are found by
 * counting tokens, not by end-of-line marks.
 */
public class BuildOMNI {

    private String urlDir =
            "ftp://nssdcftp.gsfc.nasa.gov/spacecraft_data/omni/";

    // 1-based numbers of the wanted fields on each line
    private int[] fields = {
            1,2,3,   // year, day, hour
            9,10,
            13,14,
            15,16,
            17,18,
            19,20,
            21,22,
            23,24,
            25,
            28,29,
            30,
            36,37,
            38,39,
            40,41,
            42};

                     
    // flags for the wanted fields, indexed from 0
    private boolean[] useField;

    /**
     * Token position within the current line, 0 to maxFieldIndex. The value -1 means no token of
     * the file has been read yet, so the first nextToken() gives 0, the year.
     */
    private int fieldIndex = -1;
    /**
     * Every line must hold exactly 43 tokens (positions 0..42). A line with more or fewer shifts
     * every later line out of step.
     */
    private int maxFieldIndex = 42;
    /**
     * Next free slot in data. It is reset to 0 at every new date.
     */
    private int dataIndex = 0;

    // Values marking data gaps, one per stored value.
    // Values equal to these will be stored as NaN.
    private static double[] dataGapValues = {999.9, 999.9, 999.9, 999.9,
                                             999.9, 999.9, 999.9, 999.9,
                                             999.9, 999.9, 999.9, 999.9,
                                             9.99999E06, 999.9, 9999.0,
                                             9.99999E06, 999.9, 9999.0,
                                             99999.0, 99999.9, 99999.9,
                                             9999.99, 9999.99, 9999.99,
                                             9999.99};

    // Used to get the data
    private StreamTokenizer streamTokenizer;

    // Date used to store the date, year, day of year, hour.
    private Date date; 

    // Holds the values read for one hour.
    private double[] data;


    /**
     * Turns the 1-based numbers in fields into 0-based flags; for example, field 9 sets
     * useField[8]. The 25 flags from position 3 on must match the 25 entries of dataGapValues and
     * the size of data.
     */
    public BuildOMNI() {

        // Bit test if this value is wanted
        // 0 = 1, 1 == 2 etc
        useField = new boolean[43];
        // init boolean
        for (int i=0; i < useField.length; i ++) {
            useField[i] = false;
        }

        for (int i=0; i < fields.length; i ++) {
            useField[fields[i]-1] = true;
        }

    } // end constructor



    public static void main(String[] args) {

        BuildOMNI buildOMNI = new BuildOMNI();
        
        // This is the first year fetched. Files for the following years are tried until one cannot
        // be opened.
        int year = 1982;
        String URLString = buildOMNI.urlDir+"omni"+year+".dat";

        Vector oMNIVector;
        OMNI oMNI = null;
        OMNI previousOMNI = null;

        // An IllegalTimeSeriesException from any year stops the whole run, so later years are not
        // fetched.
        try {

            // one file per year, until a file can't be opened
            while (buildOMNI.createStreamTokenizer(URLString)) {

                System.out.println(year);

                // Create Vector to aquire all objects during data taking
                // Initial capasity for 1 year
                oMNIVector = new Vector(366*24);
                // Each year's series starts with the last hour of the previous year, so stored
                // series overlap by one record.
                if (previousOMNI!=null)
                    oMNIVector.addElement(previousOMNI); 

                // Reset so that a file without rows leaves previousOMNI null, and nothing is
                // carried into the next year.
                oMNI = null;
                while (buildOMNI.getOneHourOfData()) {

                    oMNI = new OMNI(buildOMNI.date, buildOMNI.data);
                    System.out.println(oMNI.toString());
                    oMNIVector.addElement(oMNI);
                }// end while (buildOMNI.getOneHourOfData())
            
                oMNIVector.trimToSize();
                previousOMNI = oMNI;

                ObjectTimeSeries oMNITimeSeries;
                // Empty only when this file has no rows and nothing was carried over from the year
                // before.
                if (!oMNIVector.isEmpty()) {

                    oMNITimeSeries = new ObjectTimeSeries(oMNIVector);

                    Database oMNIdb = Database.getInstance("OMNIDB");
                    oMNIdb.store(oMNITimeSeries); 
                }

                year++;
                URLString = buildOMNI.urlDir+"omni"+year+".dat";


            } // end while


        } catch (IllegalTimeSeriesException e) { System.err.println(e); }


    } // end main()




    /**
     * @param URLString
     * Open a connection to the URL and initialize the StreamTokenizer.
     * @return boolean
     */
    private boolean createStreamTokenizer(String URLString) {

        // Restart the position count so that the first token of the new file is taken as the year.
        fieldIndex = -1;

        URL URL = null;
        InputStream IS = null;
        try {
            URL = new URL(URLString);
            IS = URL.openStream();
        } catch (MalformedURLException ex) {
            // A false return ends the year loop in main, so one unreadable year also stops all
            // later years.
            System.err.println(ex);
            return false;
        } catch (IOException ex) {
            System.err.println(ex);
            return false;
        }

        BufferedReader bR = new BufferedReader(new InputStreamReader(IS));
        this.streamTokenizer = new StreamTokenizer(bR);

        return true;

    } // end createStreamTokenizer(String URLString)


    private boolean getOneHourOfData() {

        // Fill this.data with one hour of data and this.date with the
        // time (GMT) of the acquired data: year, day and hour.

        int intValue = -1; // Return value from streamTokenizer.nextToken().

        try {
            // End of file is checked only on the first token of a line. That token is also the
            // year that readDate() uses.
            if ((intValue = this.nextToken()) == StreamTokenizer.TT_EOF) {
                return false;
            }
            readDate();
            this.readData();
        }
        catch (IOException ex) {
            System.err.println(ex);
            return false;
        }
        return true;

    } // end getOneHourOfData()




    /**
     * @exception IOException
     * @return int
     */
    private int nextToken() throws IOException {

        int retVal = this.streamTokenizer.nextToken();
        fieldIndex ++;

        // Wrap after position 42 so that the token after a complete line counts as 0, the year of
        // the next hour.
        if (fieldIndex > maxFieldIndex) {
            fieldIndex = 0;
        } 

        return retVal;

    } // end nextToken



    /**
     * @exception IOException
     */
    private void readDate() throws IOException {

        int year = (int) this.streamTokenizer.nval;
        this.nextToken();
        int day = (int) this.streamTokenizer.nval;
        this.nextToken();
        int hour = (int) this.streamTokenizer.nval;

        // Set date in GregorianCalendar
        Calendar cal = 
            Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() zeroes minutes, seconds and milliseconds, which the file does not give.
        // DAY_OF_YEAR counts from 1 for 1 January, in GMT.
        cal.clear();
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.DAY_OF_YEAR,day);
        cal.set(Calendar.HOUR_OF_DAY,hour);

        this.date = cal.getTime();

        dataIndex = 0;

    } // end readDate()



    /**
     * Read 25 values of data into this.data. NaN will be stored as this.data[i] if 
     * the value equals the data gap value for that position.
     * @exception IOException
     */
    private void readData() throws IOException {

        // data[0] corrsponding 1 first data
        // data[1] corrsponding 2 first data etc
        this.data = new double[25];

        // Don't read year, day and hour which has already been read before.

        // This loop will read the rest of the line without end of file indicator
        while (fieldIndex < maxFieldIndex) {

            // Reads positions 3..42. The loop stops on 42, the last token of the line, so the next
            // nextToken() wraps to 0.
            this.nextToken();

            // Only flagged positions are stored, in file order, so data[k] lines up with
            // dataGapValues[k].
            if (useField[fieldIndex]) {
                this.data[dataIndex] = streamTokenizer.nval;
                // Exact comparison: only a value equal to the gap marker for its own slot becomes
                // NaN.
                if (data[dataIndex] == dataGapValues[dataIndex]) {
                    this.data[dataIndex] = Double.NaN;
                }

                
                dataIndex = dataIndex+1;
            }

        }  // End while

    } // end readData()






} // end class BuildOMNI
