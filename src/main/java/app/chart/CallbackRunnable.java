/*
 * Runnable that, when run, tells the IndicatorLoader held as its task's owner to update; the kind
 * is stored, but every kind value takes the same path.
 */
package app.chart;

public final class CallbackRunnable implements Runnable {
    @Override
    public final void run() {
    	switch(kind) {
    	case 0:
    		IndicatorLoader.notifyUpdate((IndicatorLoader)owner.owner);
    		break;
    	default:
    		IndicatorLoader.notifyUpdate((IndicatorLoader)owner.owner);    		
    	};
    }
    
    public final ChartLoadTask owner;
    public final int kind;

	public CallbackRunnable(ChartLoadTask _task,int _kind)  {
		this.kind = _kind;
		switch(kind) {
		default:
		case 1:
			owner = _task;
			return;
		case 0:
			owner = _task;
			return;
		}
	}
	
}
