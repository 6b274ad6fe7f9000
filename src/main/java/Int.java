/**
 * Mutable int holder that starts at 0 or copies an int, Int or Integer. add and sub change value
 * in place and return this, so new Int(5).add(3).sub(1) holds 7.
 */
public class Int 
{
    public int value;
    
    
    public Int() {
        value=0;
    }
    
    public Int(int i) {
        value=i;
    }
    
    public Int(Int i) {
        value=i.value;
    }
    
    
    public Int(Integer i) {
        value=i.intValue();
    }
    
    public int intValue() {
        return value;
    }
    
    public void setValue(int i) {
        value=i;
    }
    
    public Int add(int i) {
        value+=i;
        
        return this;
    }
    
    public Int sub(int i) {
        value-=i;
        
        return this;
    }
    
    
}
