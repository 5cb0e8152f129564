package zalrovio.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Convert the local GOES-8 database to ZALROVIO format.
 *
 */

public class LocalGOES08 {

    /**
     * Input files are read from here as g8_<n>_ele.txt, with n from 95 to 99.
     */
    private String path = "/space/zalrovio/DatabaseLocal/";
    private SimpleDateFormat formatIn = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
    /**
     * The trailing space lets the appended columns follow the date directly.
     */
    private SimpleDateFormat formatOut = new SimpleDateFormat("yyyy MM dd HH mm ss ");

    /**
     * Opens an input file stream.
     *
     * @param file the file number asscoiated with the stream
     * @return the buffered reader
     */

    private BufferedReader openReader(int file) {
        String name = new String(path + "g8_" + file + "_ele.txt");
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(name));
        }
        catch (FileNotFoundException e) {
            System.err.println(e);
        }
        return(br);
    }

    /**
     * Converts the input format to the format required by ZALROVIO,
     * padding the other columns with NaNs and fixed values.
     *
     * @param str the input string
     * @return the output string
     */

    private String parseLine(String str) throws ParseException {
        // The input pattern is 23 characters, and parse ignores the trailing 24th. Lines shorter
        // than 24 characters throw StringIndexOutOfBoundsException, which run does not catch.
        String date = str.substring(0,24);
        String data = str.substring(24,str.length());

        StringBuffer strbuf = new StringBuffer();
        Date d = formatIn.parse(date);
        strbuf.append(formatOut.format(d));
        // Six NaN columns precede the input data, and "NaN 75.0" follows it.
        strbuf.append("NaN NaN NaN NaN NaN NaN ");
        strbuf.append(data);
        strbuf.append("NaN 75.0");
        return(new String(strbuf));
    }

  // prints NaN-only records every 5 minutes from 2000/01/01 to 2000/03/31 23:55
  private void addNaNs() throws ParseException {
    // 300000 ms, 288 records a day. With 2000 a leap year, the 91 days give 26208 records.
    long interval = 5*60*1000;
    long startDate = formatIn.parse("2000/01/01 00:00:00:000").getTime();

    long stopDate = formatIn.parse("2000/03/31 23:55:00:000").getTime();

    for (long t=startDate; t<=stopDate; t+=interval) {
        System.out.println(formatOut.format(new Date(t)) + "NaN NaN NaN NaN NaN NaN NaN NaN NaN NaN");
    }
    
  }

    /**
     * Converts all input files and prints the result.
     *
     */

    public void run() {
        // the times are UT, as ImportData reads them, whatever the default zone
        formatIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        formatOut.setTimeZone(formatIn.getTimeZone());
        try {
            BufferedReader br;
            for (int file=95; file < 100; file++) {
                br = openReader(file);
                String str;
                // skip the file header
                while (!(str = br.readLine()).startsWith("199")) {
                };
                for (; str != null; str = br.readLine()) {
                    str = parseLine(str);
                    System.out.println(str);
                }
            br.close();
            }
            // Filler records are printed after all converted files, not merged with them by time.
            addNaNs();
        }
        catch (ParseException e) {
            System.err.println(e);
        }
        catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Main method.
     *
     */

    public static void main(String[] args) {
        new LocalGOES08().run();
    }

}
