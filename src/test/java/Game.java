import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A real Homing put into a displayable Frame behind the test's host, with init run as the host
 * runs it. Frames are stepped by calling Homing.OnTimer, the method the game's timer thread calls.
 */
public class Game {

	/**
	 * Compared with Homing's m_iGameState read by reflection, so these numbers must match the
	 * values Homing uses.
	 */
	public static final int STATE_TITLE=1, STATE_GAME=2, STATE_GAMEOVER=3, STATE_STAGEEND=4,
			STATE_GAMEEND=5, STATE_PAUSE=6, STATE_STAGESTART=7;

	public final Homing m_Homing=new Homing();
	public final Host m_Host=new Host();
	private final Frame m_Frame=new Frame();
	private final Method m_OnTimer;

	public Game() throws Exception {
		m_Homing.setStub(m_Host);
		m_Homing.setSize(Homing.WIDTH_WINDOW,Homing.HEIGHT_WINDOW);
		m_Frame.add(m_Homing);
		// Makes the frame and the Homing displayable before init runs, without showing a window.
		m_Frame.addNotify();
		m_Homing.init();
		// OnTimer is not public. Calling it here steps one frame at a time without the timer
		// thread.
		m_OnTimer=Homing.class.getDeclaredMethod("OnTimer");
		m_OnTimer.setAccessible(true);
	}

	public void Dispose() {
		m_Homing.stop();
		m_Frame.dispose();
	}

	public void Step(int iFrames) throws Exception {
		for(int i=0;i<iFrames;i++) {
			m_OnTimer.invoke(m_Homing);
		}
	}

	public void Press(int iKey) {
		m_Homing.keyPressed(new KeyEvent(m_Homing,KeyEvent.KEY_PRESSED,0,0,iKey,KeyEvent.CHAR_UNDEFINED));
	}

	public void Release(int iKey) {
		m_Homing.keyReleased(new KeyEvent(m_Homing,KeyEvent.KEY_RELEASED,0,0,iKey,KeyEvent.CHAR_UNDEFINED));
	}

	/** Presses the key, steps the frames, and releases it. */
	public void Hold(int iKey,int iFrames) throws Exception {
		Press(iKey);
		Step(iFrames);
		Release(iKey);
	}

	/**
	 * The title as start shows it; the timer and game threads are stopped again at once, and the
	 * title is set back as start left it, in case the game thread drew a frame before it ended.
	 */
	public void Title() throws Exception {
		m_Homing.start();
		Thread thrGame=(Thread)Get(m_Homing,"m_Thread");
		m_Homing.stop();
		// Waits for the game thread to end, so nothing can draw over the title that is set back
		// next.
		thrGame.join();
		m_Homing.m_Title.GameStart(true);
	}

	/** From the title, the shot key starts a new game; the stage start runs out into play. */
	public void Play() throws Exception {
		Title();
		// A frame with no key down comes first, because the title takes only a shot press seen
		// after a release.
		Step(1);
		Hold(KeyEvent.VK_S,1);
		// The hold's frame plus these 40 take the stage start into play, 41 frames in all.
		Step(40);
	}

	/** Reads the rest of the stage script, so that no more enemies come: the script then reports its data error. */
	public int Quiet() {
		int iTokens=0;
		try {
			while(true) {
				// Ends when GetNextToken throws NoSuchElementException. The count is the number of
				// tokens read before that.
				m_Homing.m_Stage.GetNextToken();
				iTokens++;
			}
		} catch(java.util.NoSuchElementException ex) {
			return iTokens;
		}
	}

	/**
	 * Plays on while the state is play. Before each frame the enemy bullets and missiles are
	 * cleared, as a hit on the ship clears them, and every boss on the field takes a hit.
	 */
	public void PlayStage() throws Exception {
		for(int iFrame=0;State()==STATE_GAME;iFrame++) {
			// Bounds the loop so that a stage that never ends fails the test instead of hanging
			// it.
			if(iFrame>5000) {
				throw new AssertionError("the stage does not end");
			}
			m_Homing.m_EnemyBullets.Data("DeleteAllBullets");
			m_Homing.m_Enemys.Data("DeleteAllBullets");
			// Slots 0 to 99 are scanned, here as in Spawn and All.
			for(int i=0;i<100;i++) {
				ObjectBase obj=Enemy(i);
				if(obj!=null && ((ObjectChar)obj).IsActive()
						&& java.util.Arrays.asList("Duke","Mother","Shadow").contains(obj.getClass().getSimpleName())) {
					Hit(i);
				}
			}
			Step(1);
		}
	}

	public int State() throws Exception {
		return (Integer)Get(m_Homing,"m_iGameState");
	}

	public Point Ship() {
		return m_Homing.m_MyChar.GetCenterPos();
	}

	/** Puts an enemy on the field as Stage does, and gives its slot (a boss's parts take others). */
	public int Spawn(String strName,int iX,int iY,Object objOther) {
		List<ObjectBase> listBefore=All(m_Homing.m_Enemys);
		m_Homing.m_Enemys.SetObject(strName,new Point(iX,iY),objOther);
		for(int i=0;i<100;i++) {
			ObjectBase obj=Enemy(i);
			// Objects already on the field are skipped. Of the new ones, the first in slot order
			// with the class named is taken, so a boss's parts are passed over. Gives -1 if none
			// is found.
			if(obj!=null && !listBefore.contains(obj) && obj.getClass().getSimpleName().equals(strName)) {
				return i;
			}
		}
		return -1;
	}

	public ObjectBase Enemy(int iSlot) {
		return ((ObjectAll)m_Homing.m_Enemys).GetObject(iSlot);
	}

	public static List<ObjectBase> All(ObjectBase objAll) {
		List<ObjectBase> list=new ArrayList<ObjectBase>();
		for(int i=0;i<100;i++) {
			ObjectBase obj=((ObjectAll)objAll).GetObject(i);
			if(obj!=null) {
				list.add(obj);
			}
		}
		return list;
	}

	/** Hits the enemy in the slot as a laser does, once a call. */
	public boolean Hit(int iSlot) {
		java.util.Vector<Object> vec=new java.util.Vector<Object>();
		vec.addElement(Integer.valueOf(iSlot));
		Point pos=Enemy(iSlot).GetCenterPos();
		vec.addElement(pos);
		// The enemy's own centre is passed in, so the hit lands wherever the enemy is. The slot
		// must hold an enemy.
		return m_Homing.m_Enemys.CheckHit(vec,1);
	}

	public static Object Get(Object obj,String strName) throws Exception {
		// getDeclaredField sees only the class's own fields, so the search climbs the
		// superclasses.
		for(Class<?> c=obj.getClass();c!=null;c=c.getSuperclass()) {
			try {
				Field f=c.getDeclaredField(strName);
				f.setAccessible(true);
				return f.get(obj);
			} catch(NoSuchFieldException ex) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(strName);
	}
}
