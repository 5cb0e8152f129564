package zalrovio.sapm;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import zalrovio.ann.NormParam;
import zalrovio.ann.TimeSeriesToDataMap;
import zalrovio.ann.Weights;
import zalrovio.ann.WeightsCreator;
import zalrovio.ann.mlff.Layer;
import zalrovio.ann.mlff.Network;
import zalrovio.ann.mlff.TanhNeuron;
import zalrovio.dbt.Database;
import zalrovio.util.TimeSeries;

/**
<CODE><PRE>
One day anomaly forecast model using daily Kp input data.
</PRE></CODE>
*/
public class Anom001Model extends Model
{
	private TimeSeries loadedTS;

	public Anom001Model(){}

	/**
	Create the network used with this model.
	1)Open the weights files and read the weights into a Weights array. 2)Create
	the neural network.
	*/
	public void createNetwork()
	{
		//Reading layer 1 data
		Weights[] wA = WeightsCreator.read("/space/zalrovio/Models/anom001l1.txt");
		// Each weights entry becomes one tanh neuron, with layer 1 read before layer 2.
		TanhNeuron[] neu = new TanhNeuron[wA.length];
		for(int i=0; i<neu.length; i++)
			neu[i] = new TanhNeuron(wA[i]);
		Layer[] l = new Layer[2];
		l[0] = new Layer(neu);

		//Reading layer 2 data
		wA = WeightsCreator.read("/space/zalrovio/Models/anom001l2.txt");
		neu = new TanhNeuron[wA.length];
		for(int i=0; i<neu.length; i++)
			neu[i] = new TanhNeuron(wA[i]);

		l[1] = new Layer(neu);

		ann = new Network(l);
	}
	
	/**
	Load the Kp data used as model input.
	*/
	public void loadData() throws IOException
	{
		//Loading window starts 7 days before the prediction period.
		d1load = addDate(d1pred, Calendar.DATE, -7);
		d2load = addDate(d2pred, Calendar.DATE, 0);

		Database db = Database.getInstance("KpDB");
      try {
         // On IOException the error is printed and passed on, so no model runs without data.
         loadedTS = db.retrieveTS(d1load, d2load, true);
         db.close();
      } catch(IOException ioe) {
		      System.err.println(ioe);
		      throw ioe;
      }
	}

	/**
	Compute daily values from 3 hour raw data.
	8 3-hour Kp values are summed into 1, scaled up for missing values.
	*/
	public void preProcess()
	{
		int size = loadedTS.getLength();
		int newSize = size/8;
		Date[] newDate = new Date[newSize];
		double[] newData = new double[newSize];
		// Samples that do not fill a whole day are dropped from the start, so the last day ends on
		// the last loaded sample. Example: 61 samples give 7 days, offset 5, and the first day
		// uses indices 5..12.
		int offset = loadedTS.getLength() - newSize*8;
		for(int i=0; i<newSize; i++)
		{
			int ind1 = i*8+offset;
			int ind2 = ind1+8;
			
			//using dates at the end of the summing interval
			newDate[i] = loadedTS.getDate(ind2 - 1);
			newData[i] = 0.0;

			//Summing
			int dayCount = 0;
			for(int j=ind1; j<ind2; j++)
			{
				//Checking for missing values.
				if( !Double.isNaN(loadedTS.getData(j,0)) )
				{
					newData[i] += loadedTS.getData(j,0);
					dayCount++;
				}
			}
			if( dayCount==0 )
				newData[i] = Double.NaN;
			else
				newData[i] = newData[i]*8./dayCount;
		}
		inputTS = new TimeSeries(newDate, newData);
		
		double[] inMin = {0};
		double[] inMax = {72};
		double[] outMin = {-0.8};
		double[] outMax = {0.8};
		NormParam param = new NormParam(inMin, inMax, outMin, outMax);
		TimeSeries norm = inputTS.normalize(param);
		// Eight entries, all from column 0 of the normalised daily series.
		int[] rows = {0, 1, 2, 3, 4, 5, 6, 7};
		int[] cols = {0, 0, 0, 0, 0, 0, 0, 0};
		TimeSeriesToDataMap tsdm = new TimeSeriesToDataMap(rows, cols);
		inputData = tsdm.convert(norm);

	}

	/**
	 * Dates are built backwards from the last input date plus one day, stepping one sample
	 * interval each. Example: last input on day 10 with 3 outputs gives days 9, 10 and 11.
	 */
	public void postProcess()
	{
		//Building dates
		long date = inputTS.getLastDate().getTime();
		date += 86400000; //One day forward
		long timeInt = inputTS.getSampleInterval();
		Date[] dates = new Date[outputData.getNumOfExamples()];
		double[] data = new double[outputData.getNumOfExamples()];
		for(int i=dates.length-1; i>=0; i--)
		{
			//Each prediction is dated one day after its last input.
			dates[i] = new Date(date);
			date -= timeInt;
			data[i] = outputData.get(0, i);
		}

		outputTS = new TimeSeries(dates, data);
		String[] name = {"A"};
		outputTS.setFieldNames(name);
		outputTS.setShortDescription("One day anomaly forecast");
	}
	
	public static void main(String[] argv) throws IOException
	{
		Anom001Model model = new Anom001Model();
		model.d2pred = new Date();
		// 30L keeps the product in long arithmetic.
		model.d1pred = new Date(model.d2pred.getTime() - 30L*24*60*60*1000);
		model.createNetwork();
		model.loadData();
		model.preProcess();
		model.run();
		model.postProcess();
		model.plot();
		
		model.inputData.print();
		model.outputData.print();
	}
}
