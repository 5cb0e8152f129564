package zalrovio.math;

/**
 * A matrix class which extends the <b>Jama</b> matrix class ({@link Jama.Matrix}).
 * Just added some functions.
 */
public class Matrix extends Jama.Matrix
{
	/**
     * Construct an m-by-n matrix of zeros. 
     * 
     * @param m    Number of rows.
     * @param n    Number of colums.
     */
	public Matrix(int m, int n)
	{
		super(m,n);
	}
	
	/**
     * Construct an m-by-n constant matrix. 
     * @param m    Number of rows.
     * @param n    Number of colums.
     * @param s    Fill the matrix with this scalar value.
	 */
	public Matrix(int m, int n, double s)
	{
		super(m,n,s);
	}
	
	/**
	 * Construct a Matrix from a 2-D array.
	 * @param A Two-dimensional array of doubles.
	 */
	public Matrix(double A[][])
	{
		super(A);
	}
	
	/**
     * Construct a Matrix from a one-dimensional packed array
     * @param vals One-dimensional array of doubles, packed by columns (ala Fortran).
     * @param m    Number of rows.
     */
	public Matrix(double vals[], int m)
	{
		super(vals,m);
	}
	
	/**
     * Construct a Matrix from a 2-D array.
     * @param A Two-dimensional array of doubles.
     * @param m Number of rows.
     * @param n Number of colums.
	 */
	public Matrix(double A[][], int m, int n)
	{
		super(A,m,n);
	}


	/**
	 * Calculates the power on the source matrix
	 * 
	 * @param exp The exponent
	 * @return Matrix with the results
	 */
	public Matrix pow(double exp)
	{
		
		Matrix temp = new Matrix(this.getRowDimension(),this.getColumnDimension());
		for (int i=0; i<this.getRowDimension(); i++) {
			for (int j=0; j<this.getColumnDimension(); j++) {
				// Element-wise power, not matrix power. For example, [2 3].pow(2) gives [4 9].
				// Math.pow returns NaN for a negative element with a fractional exponent.
				temp.set(i,j,java.lang.Math.pow(this.get(i,j),exp));
			}
		}
		return temp;
	}
	
	
	/**
	 * Calculates the sum of the matrix
	 * @return Sum result as matrix
	 */
	public Matrix sum()
	{
		// Column sums as a 1-by-n row. For example, [[1,2],[3,4]] gives [4,6]. With zero rows the
		// result is all zeros.
		Matrix temp = new Matrix(1,this.getColumnDimension());
		for(int i = 0; i < this.getRowDimension();i++)
		{
			// plusEquals adds row i into temp in place.
			temp.plusEquals(this.getMatrix(i,i,0,this.getColumnDimension()-1));			
		}
		return temp;
	}

}
