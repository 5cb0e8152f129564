package zalrovio.math;

/**
 * This class contains different methods of calculating
 * sinus, cosinus, tangens, hyppebolic tangens and logistic sigmoid function.
 */
public class Math 
{
    /**
     * Sinus - Calculates the sine on the source matrix  
     * @param a source matrix
     * @return matrix including the results
     */
    public static Jama.Matrix sin(Jama.Matrix a)
    {
        // Works element by element and is not a matrix function. The input is left untouched and a
        // new m-by-n matrix is returned.
        int m = a.getRowDimension();
        int n = a.getColumnDimension();
        Jama.Matrix temp = new Jama.Matrix(m,n);
        for (int i=0; i<m; i++) {
            for (int j=0; j<n; j++) {
                temp.set(i,j,java.lang.Math.sin(a.get(i,j)));
            }
        }
        return temp;
    }

    /**
     * Cosinus - Calculates the cosinus on the source matrix
     * @param a source matrix
     * @return matrix including the results
     */
    public static Jama.Matrix cos(Jama.Matrix a)
    {
        int m = a.getRowDimension();
        int n = a.getColumnDimension();
        Jama.Matrix temp = new Jama.Matrix(m,n);
        for (int i=0; i<m; i++) {
            for (int j=0; j<n; j++) {
                temp.set(i,j,java.lang.Math.cos(a.get(i,j)));
            }
        }
        return temp;
    }
    

    /**
     * Tangens - Calculates the tangens on the source matrix
     * 
     * @param a source matrix
     * @return matrix including the results
     */
    public static Jama.Matrix tan(Jama.Matrix a)
    {
        int m = a.getRowDimension();
        int n = a.getColumnDimension();
        Jama.Matrix temp = new Jama.Matrix(m,n);
        for (int i=0; i<m; i++) {
            for (int j=0; j<n; j++) {
                temp.set(i,j,java.lang.Math.tan(a.get(i,j)));
            }
        }
        return temp;
    }
    
    
    /**
     * Hyppebolic Tangens (hyperbolic tangent sigmoid function) - Calculates
     * the hyppebolic tangens on the source matrix. Same as tanh.
     * 
     * @param a source matrix
     * @return matrix including the results
     */
    public static Jama.Matrix tansig(Jama.Matrix a)
    {
        // Delegates to tanh, so tansig and tanh always give identical results.
        return tanh(a);
    }
    
    
    /**
     * Hyppebolic Tangens (hyperbolic tangent sigmoid function) - Calculates
     * the hyppebolic tangens on the source matrix.
     * 
     * @param a source matrix
     * @return matrix including the results
     */
    public static Jama.Matrix tanh(Jama.Matrix a)
    {
        int m = a.getRowDimension();
        int n = a.getColumnDimension();
        Jama.Matrix temp = new Jama.Matrix(m,n);
        for (int i=0; i<m; i++) {
            for (int j=0; j<n; j++) {
                // 2/(1+e^(-2x)) - 1 equals tanh(x). For x = 0 it gives 2/2 - 1 = 0. For a very
                // negative x, exp overflows to infinity, 2/inf - 1 gives -1, so the result stays
                // within [-1, 1].
                temp.set(i,j,2.0/(1.0+java.lang.Math.exp(-2.0*a.get(i,j))) - 1.0);
            }
        }
        return temp;
        
    }

     
    /**
     * Log Sigmoid or logistic sigmoid function - Calculates the logistic sigmoid function
     * on the source matrix
     * 
     * @param a soruce matrix
     * @return matrix including the results
     */
    public static Jama.Matrix logsig(Jama.Matrix a)
    {
        int m = a.getRowDimension();
        int n = a.getColumnDimension();
        Jama.Matrix temp = new Jama.Matrix(m,n);
        for (int i=0; i<m; i++) {
            for (int j=0; j<n; j++) {
                // The result lies in (0, 1), and x = 0 gives 0.5. For a very negative x, exp
                // overflows to infinity and the value becomes 0 rather than NaN.
                temp.set(i,j,1.0/(1.0+java.lang.Math.exp(-a.get(i,j))));
            }
        }
        return temp;
    }
}
