/*
 * Value holder with two forms chosen by type: 1 for a count of IntervalUnit periods whose length
 * in seconds sits in offset, and 2 for a range of a char array given by offset and amount.
 */
package app.chart;

public class Span
{

    public Span(int type)
    {
        this.type = type;
    }

    /**
     * offset moves by one only when the result is above 0, so retreat stops at 1 and advance at
     * Integer.MAX_VALUE leaves it unchanged.
     */
    public void advance()
    {
        int i = offset+1;
        if(i>0)
            offset = i;
    }

    /**
     * source must hold a char array; a type 1 source, which holds an IntervalUnit, fails the cast.
     */
    public void copyFrom(Span source)
    {
        setRange((char[])source.data, source.offset, source.amount);
    }

    public void retreat()
    {
        int i = offset-1;
        if(i>0)
            offset = i;
    }

    @Override
    public String toString()
    {
        switch(type)
        {
        case 2:
            // Only the char form prints its range; an amount of 0 or less, as after clear, gives
            // an empty string.
            return amount > 0 ? new String((char[])data, offset, amount) : "";
        }
        return super.toString();
    }

    public Span(int i, IntervalUnit periodicity)
    {
        type = 1;
        amount = i;
        data = periodicity;
        // Here offset holds the period length in seconds, e.g. 3 of TAPeriodicityHour gives 3*3600
        // = 10800.
        offset = toSeconds(i);
    }

    private int toSeconds(int i) {
        // A unit without a case returns the count unchanged.
        switch(((IntervalUnit)(IntervalUnit)data)){
            case TAPeriodicityYear:i*= 31556926;break;
            case TAPeriodicityMonth:i*= 2629743;break;
            case TAPeriodicityWeek:i*=(24 * 60 * 60*7);break;
            case TAPeriodicityDay:i*=(24 * 60 * 60);break;
            case TAPeriodicityHour:i*=(60*60);break;
            case TAPeriodicityMinute:i*=(60);break;
        }
        return i;
    }

    public Span(char a[], int i, int j)
    {
        type = 2;
        data = a;
        offset = i;
        amount = j;
    }

    public void clear()
    {
        data = null;
        offset = 0;
        amount = -1;
    }

    public boolean matchesAt(char a[], int i, int j)
    {
        if(a == null)
            return false;
        if(amount != j)
            return false;
        for(int k = 0; k < j; k++)
            if(((char[])data)[offset + k] != a[i + k])
                return false;

        return true;
    }

    public void setRange(char a[], int i, int j)
    {
        data = a;
        offset = i;
        amount = j;
    }

    public final int type;
    public int amount;
    public Object data;
    public int offset;


}
