/*
 * Draws a fluence time series as stacked color bands on an AWT canvas, with sample times in days
 * along x and the base-10 log of each value along y. setData builds the inner objects in a fixed
 * order: Data converts the series, Transform derives pixel scales from Data's ranges, Plot builds
 * filled polygons through Transform, and Axes builds ticks and labels from both. paint draws the
 * plot and then the axes over it. setData must run before paint or either level setter, because
 * each of them dereferences the objects it creates.
 */
package zalrovio.sapm;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.util.TimeSeries;

public class ElFluencePlot3 extends Canvas
{
	/**
	 * Null until setData runs; all five data-dependent objects are replaced together on each
	 * setData call.
	 */
	private Data data;
	private RefFrame refFrame;
	private Axes axes;
	private Transform trans;
	private Plot plot;
	
	/**
	 * Shared by Data and XLabel; each use sets the time first, so no state carries between uses,
	 * and GMT keeps day boundaries independent of the host time zone.
	 */
	private Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT"));
	
	/**
	 * Only the frame geometry is known at construction; everything that depends on the data waits
	 * for setData.
	 */
	public ElFluencePlot3(int width, int height)
	{
		refFrame = new RefFrame( width, height);
		setSize( width, height);
	}
	
	/**
	 * Converts the level to log scale and rebuilds only the polygon clipped at that level; the
	 * canvas is not repainted here.
	 */
	public void setYellowLevel( double v)
	{
		data.setYellowLevel( v);
		plot.updateYellow();	
	}
	
	public void setRedLevel( double v)
	{
		data.setRedLevel( v);
		plot.updateRed();	
	}
	
	/**
	 * Order matters: Transform reads Data's ranges, Plot reads both, and Axes reads Transform
	 * through its tick builders. minE and maxE fix the y range instead of taking it from the
	 * samples.
	 */
	public void setData(
		TimeSeries ts, double yellowLevel, double redLevel, double minE, double maxE)
	{
		data = new Data( ts, yellowLevel, redLevel, minE, maxE);
		trans = new Transform();
		plot = new Plot();
		axes = new Axes();
	}
	
	/**
	 * Axes are drawn after the plot so the tick lines and border lie over the filled bands.
	 */
	public void paint( Graphics g)
	{
		plot.draw( g);
		axes.draw( g);
	}
	
	/**
	 * Holds x as days and y as log10 values, the two levels already in log form, and the ranges
	 * that Transform and Axes read.
	 */
	class Data
	{
		Date zeroDate;
		Date firstDate;
		Date lastDate;
		double[] x;
		double[] y;
		
		double minX;
		double maxX;
		double minY;
		double maxY;
		
		double yellowLevel;
		double redLevel;

		/**
		 * Lets the y range follow the samples rather than fixed bounds; the level arguments are
		 * stored raw first and then replaced by their logs.
		 */
		public Data( TimeSeries ts, double yellowLevel, double redLevel)
		{
			this.yellowLevel = yellowLevel;
			this.redLevel = redLevel;
			x = getXData( ts);
			y = getYData( ts);
			this.yellowLevel = getYData( yellowLevel);
			this.redLevel = getYData( redLevel);
			firstDate = ts.getDate( 0);
			lastDate = ts.getDate( ts.getLength() - 1);
		}
		
		/**
		 * The constructor setData uses; y values are clamped to the range from log10(minE) to
		 * log10(maxE).
		 */
		public Data( TimeSeries ts, double yellowLevel, double redLevel, double minE, double maxE)
		{
			this.yellowLevel = yellowLevel;
			this.redLevel = redLevel;
			x = getXData( ts);
			y = getYData( ts, minE, maxE);
			this.yellowLevel = getYData( yellowLevel);
			this.redLevel = getYData( redLevel);
			firstDate = ts.getDate( 0);
			lastDate = ts.getDate( ts.getLength() - 1);
		}
		
		private void setYellowLevel( double v)
		{
			yellowLevel = getYData( v);
		}
		
		private void setRedLevel( double v)
		{
			redLevel = getYData( v);
		}
		
		/**
		 * x is measured in days since midnight GMT of the last sample's day, so that day spans 0
		 * to 1 and earlier samples are negative. For example, a sample 36 hours before that
		 * midnight gives -1.5, and one at 18:00 on the last day gives 0.75. The method also sets
		 * zeroDate and the x range.
		 */
		private double[] getXData( TimeSeries ts)
		{
			minX = Double.POSITIVE_INFINITY;
			maxX = Double.NEGATIVE_INFINITY;
			double[] x = new double[ ts.getLength()];
			// get beginning of day of last sample of TimeSeries
			cal.setTime( ts.getLastDate());
			cal.set( Calendar.HOUR_OF_DAY, 0);
			cal.set( Calendar.MINUTE, 0);
			cal.set( Calendar.SECOND, 0);
			cal.set( Calendar.MILLISECOND, 0);
			zeroDate = cal.getTime();
			long md = zeroDate.getTime();
			// Each day counts as a fixed 86,400,000 ms, so times within a day give fractional x.
			double msPerDay = 24d * 60d * 60d * 1000d;  
			for( int i = 0; i < x.length; i++)
			{
				x[i] = ( ts.getDate( i).getTime() - md) / msPerDay;
				minX = Math.min( x[i], minX);
				maxX = Math.max( x[i], maxX);
			}
			return x;
		}
		
		/**
		 * Widens minY and maxY with each sample's log.
		 */
		private double[] getYData( TimeSeries ts)
		{
			double[] y = new double[ ts.getLength()];
			for( int i = 0; i < y.length; i++)
			{
				y[i] = log10( ts.getData( i, 0));
				minY = Math.min( y[i], minY);
				maxY = Math.max( y[i], maxY);
			}
			return y;
		}
		
		/**
		 * Clamping keeps every y inside the fixed range, and a zero sample, whose log is negative
		 * infinity, becomes minY. For example, minE=1e2 and maxE=1e8 give a range of 2 to 8, and a
		 * value of 1e9 plots at 8.
		 */
		private double[] getYData( TimeSeries ts, double minE, double maxE)
		{
			minY = log10( minE);
			maxY = log10( maxE);
			double[] y = new double[ ts.getLength()];
			for( int i = 0; i < y.length; i++)
				y[i] = Math.max( Math.min( log10( ts.getData( i, 0)), maxY), minY);
			return y;
		}
		
		/**
		 * Levels go through the same log as the samples, so they compare directly with y.
		 */
		private double getYData( double v)
		{
			return log10( v);
		}
		
		public double getMinX() { return minX; }
		public double getMaxX() { return maxX; }
		public double getMinY() { return minY; }
		public double getMaxY() { return maxY; }
	}
	
	/**
	 * Inner plot area with fixed left and top margins of 30 and 22 px. The width is reduced by 31
	 * and the height by 52, so the bottom margin holds the date labels; a 400 by 300 canvas yields
	 * a 369 by 248 frame at (30,22).
	 */
	class RefFrame
	{
		int x0 = 30;
		int y0 = 22;
		int width;
		int height;

		RefFrame( int width, int height)
		{
			this.width = width - x0 - 1;
			this.height = height - y0 - 30;
		}
	}
	
	class Axes
	{
		double[] xLim = new double[2];
		double[] yLim = new double[2];
		XTick xTick;
		YTick yTick;
		XLabel xLabel;
		YLabel yLabel;

		/**
		 * Limits come from Data's ranges, and the tick objects must exist before the labels, which
		 * read their arrays.
		 */
		Axes()
		{
			xLim[0] = data.getMinX();
			xLim[1] = data.getMaxX();
			yLim[0] = data.getMinY();
			yLim[1] = data.getMaxY();
			xTick = new XTick();
			yTick = new YTick();
			xLabel = new XLabel();
			yLabel = new YLabel();
		}
		
		/**
		 * Ticks are drawn first so the border overlaps their ends, and labels are drawn last.
		 */
		private void draw( Graphics g)
		{
			xTick.draw( g);
			yTick.draw( g);
			drawBorder( g);
			xLabel.draw( g);
			yLabel.draw( g);
		}
		
		private void drawBorder( Graphics g)
		{
			g.setColor( new Color( 0, 0, 0));
			g.drawRect( refFrame.x0, refFrame.y0, refFrame.width, refFrame.height);
		}
		
		class XTick
		{
			double[] x;
			int[] xTicks;
			int y0;
			int y1;

			/**
			 * Makes one tick per whole day, from the floor of the smallest x to the ceil of the
			 * largest. For x from -2.3 to 0.75 that gives 1-(-3)+1 = 5 ticks at -3 to 1, matching
			 * Transform's x range, so the outer ticks fall on the frame edges. Lines run from the
			 * frame top to 8 px below its bottom.
			 */
			XTick()
			{
				// make x tick values
				int nXTicks = (int)( Math.ceil( xLim[1]) - Math.floor( xLim[0])) + 1;
				x = new double[ nXTicks];
				x[0] = Math.floor( xLim[0]);
				for ( int i = 1; i < nXTicks; i++)
					x[i] = x[i-1] + 1;
				// transform ticks to absolute position
				xTicks = trans.transformX( x);
				y0 = refFrame.y0;
				y1 = refFrame.y0 + refFrame.height + 8;
			}
			
			void draw( Graphics g)
			{
				g.setColor( new Color( 100, 100, 100));
				for( int i = 0; i < xTicks.length; i++)
				{
					g.drawLine( xTicks[i], y0, xTicks[i], y1);
				}
			}
		}
		
		class YTick
		{
			double[] y;
			int[] yTicks;
			int x0;
			int x1;

			/**
			 * Same scheme for y, with one tick per power of ten; lines run from 8 px left of the
			 * frame to its right edge.
			 */
			YTick()
			{
				// make y tick values
				int nYTicks = (int)( Math.ceil( yLim[1]) - Math.floor( yLim[0])) + 1;
				y = new double[ nYTicks];
				y[0] = Math.floor( yLim[0]);
				for ( int i = 1; i < nYTicks; i++)
					y[i] = y[i-1] + 1;
				// transform ticks to absolute position
				yTicks = trans.transformY( y);
				x0 = refFrame.x0 - 8;
				x1 = refFrame.x0 + refFrame.width;
			}
			
			void draw( Graphics g)
			{
				g.setColor( new Color( 100, 100, 100));
				for( int i = 0; i < yTicks.length; i++)
				{
					g.drawLine( x0, yTicks[i], x1, yTicks[i]);
				}
			}
		}
		
		class XLabel
		{
			private String[] label;
			private String text;
			
			private int[] x;
			private int y = refFrame.y0 + refFrame.height + 12;
			private int textX;
			private int textY = y + 12;

			/**
			 * Labels each day interval between adjacent ticks with its day of month, so there is
			 * one label fewer than there are ticks. Each label sits at its interval's midpoint,
			 * shifted 12 px left. The caption is centered 48 px left of the tick span's middle and
			 * names the months of the first and last samples.
			 */
			XLabel()
			{
				label = new String[ xTick.xTicks.length-1];
				x = new int[ label.length];
				for ( int i = 0; i < label.length; i++)
				{
					cal.setTime( data.zeroDate);
					cal.add( Calendar.DATE, (int)xTick.x[i]);
					label[i] = String.valueOf( cal.get( Calendar.DATE));
					x[i] = (xTick.xTicks[i] + xTick.xTicks[i+1]) / 2 - 12;
				}
				textX = (xTick.xTicks[0] + xTick.xTicks[xTick.xTicks.length-1]) / 2 - 48;
				cal.setTime( data.firstDate);
				int startMonth = cal.get( Calendar.MONTH);
				int startYear = cal.get( Calendar.YEAR);
				cal.setTime( data.lastDate);
				int endMonth = cal.get( Calendar.MONTH);
				int endYear = cal.get( Calendar.YEAR);
				if ( startMonth == endMonth)
					text = getText( startMonth, startYear);
				else
					text = getText( startMonth, startYear, endMonth, endYear);
			}
			
			private String getText( int month, int year)
			{
				return getMonth( month) + " " + String.valueOf( year);
			}
			
			/**
			 * In the same year this gives, for example, "Jan/Feb" followed by the year; otherwise
			 * each month carries its own year, joined by " / ".
			 */
			private String getText( int month1, int year1, int month2, int year2)
			{
				String s = null;
				if ( year1 == year2)
					s = getMonth( month1) + "/" + getMonth( month2) + " " + String.valueOf( year1);
				else
					s = getMonth( month1) + " " + String.valueOf( year1)
					+ " / " + getMonth( month2) + " " + String.valueOf( year2);
				return s;
			}
			
			/**
			 * Takes Calendar's zero-based month numbers; anything outside 0 to 11 returns null.
			 */
			private String getMonth( int m)
			{
				String s = null;
				switch ( m)
				{
				case 0:
					s = "Jan";
					break;
				case 1:
					s = "Feb";
					break;
				case 2:
					s = "Mar";
					break;
				case 3:
					s = "Apr";
					break;
				case 4:
					s = "May";
					break;
				case 5:
					s = "June";
					break;
				case 6:
					s = "July";
					break;
				case 7:
					s = "Aug";
					break;
				case 8:
					s = "Sep";
					break;
				case 9:
					s = "Oct";
					break;
				case 10:
					s = "Nov";
					break;
				case 11:
					s = "Dec";
					break;
				}
				return s;
			}
			
			public void draw( Graphics g)
			{
				for ( int i = 0; i < label.length; i++)
					g.drawString( label[i], x[i], y);
				g.drawString( text, textX, textY);
			}
		}
		
		class YLabel
		{
			private String[] label;
			private String text = "log(f) where f is the fluence in cm^-2 sr^-1";
			
			private int[] x;
			private int[] y;
			private int textX = 0;
			private int textY = 12;

			/**
			 * Labels each y tick with its integer exponent, with the baseline 6 px below the tick.
			 * x starts at 12 px and moves 6 px left per tens digit, so exponent 12 draws at x=6
			 * and exponent 5 at x=12.
			 */
			YLabel()
			{
				label = new String[ yTick.yTicks.length];
				x = new int[ label.length];
				y = new int[ label.length];
				for ( int i = 0; i < label.length; i++)
				{
					label[i] = String.valueOf( (int)yTick.y[i]);
					x[i] = 12 - ((int)yTick.y[i] / 10) * 6;
					y[i] = yTick.yTicks[i] + 6;
				}
			}
			
			public void draw( Graphics g)
			{
				for ( int i = 0; i < label.length; i++)
					g.drawString( label[i], x[i], y[i]);
				g.drawString( text, textX, textY);
			}
		}
	}
	
	/**
	 * Maps data to pixels linearly between whole-number bounds: the floor of the minimum and the
	 * ceil of the maximum on each axis, which are also the outer tick values.
	 */
	class Transform
	{
		double lowX;
		double highX;
		double lowY;
		double highY;
		
		int left;
		int right;
		int top;
		int bottom;

		Transform()
		{
			lowX = Math.floor( data.getMinX());
			highX = Math.ceil( data.getMaxX());
			lowY = Math.floor( data.getMinY());
			highY = Math.ceil( data.getMaxY());
			left = refFrame.x0;
			right = refFrame.x0 + refFrame.width;
			top = refFrame.y0;
			bottom = refFrame.y0 + refFrame.height;
		}
		
		int[] transformX( double[] x)
		{
			int[] xt = new int[ x.length];
			for( int i = 0; i < xt.length; i++)
				xt[i] = (int)( ( x[i] - lowX) / ( highX - lowX) * ( right - left)) + left;
			return xt;
		}
		
		int[] transformY( double[] y)
		{
			int[] yt = new int[ y.length];
			for( int i = 0; i < yt.length; i++)
				yt[i] = (int)( ( y[i] - lowY) / ( highY - lowY) * ( top - bottom)) + bottom;
			return yt;
		}
		
		int transformY( double y)
		{
			return (int)( ( y - lowY) / ( highY - lowY) * ( top - bottom)) + bottom;
		}
	}
	
	/**
	 * Three filled polygons share one x outline: red follows the raw samples, yellow the samples
	 * capped at the red level, and green the samples capped at the yellow level. Drawing red, then
	 * yellow, then green leaves red visible only above the red level and yellow only between the
	 * two levels.
	 */
	class Plot
	{
		private double[] x;
		private double[] y;
		private int[] xt;
		private int[] yGreen;
		private int[] yYellow;
		private int[] yRed;
		
		private Color cGreen = new Color( 0, 255, 0);
		private Color cYellow = new Color( 255, 255, 0);
		private Color cRed = new Color( 255, 0, 0);

		Plot()
		{
			// make data
			x = new double[ ElFluencePlot3.this.data.x.length + 3];
			for( int i = 0; i < ElFluencePlot3.this.data.x.length; i++)
				x[i] = ElFluencePlot3.this.data.x[i];
			// Index length-4 is the last real sample.
			x[x.length-3] = x[x.length-4];
			x[x.length-2] = x[0];
			x[x.length-1] = x[0];
			xt = trans.transformX( x);
			// updateYellow allocates y, which updateRed and the lines below reuse, so it must run
			// first.
			updateYellow();
			updateRed();
			for( int i = 0; i < ElFluencePlot3.this.data.y.length; i++)
				y[i] = ElFluencePlot3.this.data.y[i];
			// lowY maps to the frame bottom, so the closing edge runs along it.
			y[y.length-3] = trans.lowY;
			y[y.length-2] = trans.lowY;
			y[y.length-1] = y[0];
			// Overwrites y with the raw samples, so y now holds the red layer; a later level
			// update recomputes it.
			yRed = ElFluencePlot3.this.trans.transformY( y);
		}
		
		/**
		 * Fills yGreen with the samples capped at the yellow level, allocating a fresh y on each
		 * call.
		 */
		public void updateYellow()
		{
			// make data
			y = new double[ ElFluencePlot3.this.data.y.length + 3];
			for( int i = 0; i < ElFluencePlot3.this.data.y.length; i++)
				y[i] = Math.min( ElFluencePlot3.this.data.y[i], ElFluencePlot3.this.data.yellowLevel);
			y[y.length-3] = trans.lowY;
			y[y.length-2] = trans.lowY;
			y[y.length-1] = y[0];
			yGreen = trans.transformY( y);
		}
		
		/**
		 * Fills yYellow with the samples capped at the red level, writing into the y array
		 * allocated by updateYellow.
		 */
		public void updateRed()
		{
			// make data
			for( int i = 0; i < ElFluencePlot3.this.data.y.length; i++)
				y[i] = Math.min( ElFluencePlot3.this.data.y[i], ElFluencePlot3.this.data.redLevel);
			y[y.length-3] = trans.lowY;
			y[y.length-2] = trans.lowY;
			y[y.length-1] = y[0];
			yYellow = trans.transformY( y);
		}
		
		private void draw( Graphics g)
		{
			drawRed( g);
			drawYellow( g);
			drawGreen( g);
			drawLevels( g);
		}
		
		private void drawGreen( Graphics g)
		{
			g.setColor( cGreen);
			g.fillPolygon( xt, yGreen, xt.length);
		}
		
		private void drawYellow( Graphics g)
		{
			g.setColor( cYellow);
			g.fillPolygon( xt, yYellow, xt.length);
		}
		
		private void drawRed( Graphics g)
		{
			g.setColor( cRed);
			g.fillPolygon( xt, yRed, xt.length);
		}
		
		/**
		 * Draws 2 px bars centered on each level, spanning from the first sample's x to the last
		 * sample's x, which sits at index length-4, before the closing vertices.
		 */
		private void drawLevels( Graphics g)
		{
			int y = trans.transformY( data.redLevel);
			g.setColor( cRed);
			g.fillRect(	xt[0], y-1, xt[xt.length-4] - xt[0], 2);
			y = trans.transformY( data.yellowLevel);
			g.setColor( cYellow);
			g.fillRect( xt[0], y-1, xt[xt.length-4] - xt[0], 2);
		}
	}

	/**
	 * Change of base: zero gives negative infinity and negative values give NaN, as Math.log does.
	 */
	private double log10( double v)
	{
		return Math.log( v) / Math.log( 10d);
	}	
}
