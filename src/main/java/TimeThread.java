/**
 * A background thread that sleeps m_iTimer milliseconds in a loop and sets a synchronized flag
 * after each sleep. It exits when interrupted. Callers poll and clear the flag.
 */
public class TimeThread extends Thread{

	private int m_iTimer;
	private boolean m_bTimerFlag;


	public TimeThread(int iTimer){
		m_iTimer=iTimer;
		m_bTimerFlag=false;
	}


	public void run(){
		boolean bFlag=true;

		while(bFlag){
			try{
				sleep(m_iTimer);
			}
			catch(InterruptedException ex){
				bFlag=false;
				continue;
			}
			SetTimerFlag(true);
		}
	}


	public synchronized boolean GetTimerFlag(){
		return m_bTimerFlag;
	}


	public synchronized void SetTimerFlag(boolean bFlag){
		m_bTimerFlag=bFlag;
	}

	
}
