/*
 * Keeps enemies in numbered slots and runs each kind's movement, firing, hit, lock-on and death.
 * SetObject takes a free slot, builds the class named by a string and lets its SetObject chain set
 * it up. Other objects reach the slots through Data string commands and through CheckHit. Every
 * kind extends EnemyChar, which holds lock-on and target counts, the hit flash and explosion
 * animation, and the firing helpers. Duke and Mother place their parts in the same slots, keep the
 * slot indices, move them each tick through Action(Point) and delete them when they die. GameStart
 * sets the static difficulty and bullet-size values that every enemy reads when it fires or dies.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Enemy slots are indexed from 0 to m_iAMOFObjects-1, and every loop below walks them in that
 * order. A lower slot therefore wins ties, for example when choosing which enemy gets a lock-on or
 * becomes a target.
 */
public class Enemys extends ObjectAll {
	
	// LockOnの最小時間（カウント数）
	private static final int ENEMY_LOCKON_TIME = 4;
	
	// PatType
	private static final int PATTYPE_NOTHING = 0;
	/**
	 * With PATTYPE_HEAD, DrawChar picks the pattern frame from the current heading. With
	 * PATTYPE_NOTHING it draws the pattern with no frame argument, so the sprite looks the same
	 * whatever the heading.
	 */
	private static final int PATTYPE_HEAD = 1;
	
	// 爆発タイプ
	private static final int EXPLOSIONTYPE_NORMAL = 0;
	/**
	 * NORMAL plays the explosion pattern and then frees the slot. BOSS and BOSS2 run the
	 * three-phase sequence in Draw, using the timer end and maximum size that Death stores: 50 and
	 * 240 for BOSS, 10 and 120 for BOSS2.
	 */
	private static final int EXPLOSIONTYPE_BOSS = 1;
	private static final int EXPLOSIONTYPE_BOSS2 = 2;
	
	/**
	 * Set to SearchVoid's result before the name is checked, so it is -1 when no slot is free. It
	 * still holds the slot index when the name is unknown or the enemy's setup fails. Duke and
	 * Mother read it through GetLastObject right after placing each part.
	 */
	private int m_iLastObject;
	/**
	 * Static, so one value is shared by all enemies. With a value d above 0, each death except a
	 * missile's fires 3*d bullets, for example 3 at d=1 and 6 at d=2.
	 */
	public static int m_iDifficulty;
	/**
	 * Added to the bullet's index in GetBulletType. At 1, NormalBullet becomes LargeBullet; at 3,
	 * HugeBullet (index 2) would reach 5 and is clamped to TeraBullet.
	 */
	public static int m_iLagerBullet;
	
	public Enemys(int iAMOFObjects) {
		super(iAMOFObjects);
	}
	
	public boolean Initial() {
		
		return true;
	}
	
	public void StageStart() {
		
		// Removes every enemy left from the previous stage through ClearAll before new ones are
		// placed.
		ClearAll();
	}
	
	// SetObjectと同時にパターンのサイズ（定数）のセットをする
	public boolean SetObject(String strName, Point posCenter, Object objOther) {
		
		// A -1 result means all slots are taken, and the method reports false without creating
		// anything.
		int iPos = SearchVoid();
		m_iLastObject = iPos;
		if (iPos == -1) return false;
		
		// An unknown name returns false and leaves the slot unfilled, but m_iLastObject already
		// points at that slot.
		if (strName.equals("Meat"))
			m_pgObjects[iPos] = new Meat();
		else if (strName.equals("Clydes")) 
			m_pgObjects[iPos] = new Clydes();
		else if (strName.equals("Grasp"))
			m_pgObjects[iPos] = new Grasp();
		else if (strName.equals("Pile"))
			m_pgObjects[iPos] = new Pile();
		else if (strName.equals("Duke"))
			m_pgObjects[iPos] = new Duke();
		else if (strName.equals("Duke_Cannon"))
			m_pgObjects[iPos] = new Duke_Cannon();
		else if (strName.equals("Note"))
			m_pgObjects[iPos] = new Note();
		else if (strName.equals("Copal"))
			m_pgObjects[iPos] = new Copal();
		else if (strName.equals("Wisp"))
			m_pgObjects[iPos] = new Wisp();
		else if (strName.equals("Mother"))
			m_pgObjects[iPos] = new Mother();
		else if (strName.equals("Mother_Cannon"))
			m_pgObjects[iPos] = new Mother_Cannon();
		else if (strName.equals("Mother_Bit"))
			m_pgObjects[iPos] = new Mother_Bit();
		else if (strName.equals("Shadow"))
			m_pgObjects[iPos] = new Shadow();
		else if (strName.equals("Shadow_Missile"))
			m_pgObjects[iPos] = new Shadow_Missile();
		else
			return false;
		
		// The enemy's own SetObject calls EnemyChar's defaults first and then overwrites them with
		// its constants, so the values a subclass sets last are the ones that count.
		return m_pgObjects[iPos].SetObject(strName, posCenter, objOther);
	}

	// 汎用データ操作
	public Object Data(String strName, Object objSend) {
		
		// CheckLockOn expects a Vector holding an Integer count and then the object to test for
		// overlap. GetCenterPos and CanselTarget expect an Integer slot index.
		if (strName.equals("CheckLockOn")) {
			return CheckLockOn(
					((Integer)((Vector)objSend).elementAt(0)).intValue(), 
					((Vector)objSend).elementAt(1));
		}
		else if (strName.equals("GetLockOnEnemy"))
			return GetLockOnEnemy();
		else if (strName.equals("GetCenterPos"))
			return GetCenterPos(((Integer)objSend).intValue());
		else if (strName.equals("CanselTarget")) 
			CanselTarget(((Integer)objSend).intValue());
		else if (strName.equals("GetLastObject")) 
			return GetLastObject();
		else if (strName.equals("CheckAnnihilation"))
			return CheckAnnihilation();
		else if (strName.equals("DeleteAllBullets"))
			DeleteAllBullets(); // 全弾消し
		else if (strName.equals("AllLockOnRelease"))
			AllLockOnRelease(); 
		// Commands that only act (CanselTarget, DeleteAllBullets, AllLockOnRelease) and unknown
		// names all end here with null.
		return null;
	}
	
	/**
	 * Each enemy gives back every lock it holds, one LockOnRelease at a time, so MyChar gets one
	 * "LockOnRelease" call per lock.
	 */
	private void AllLockOnRelease() {
		for (int ii=0;ii<m_iAMOFObjects;ii++){ 
			if (Exist(ii)) {
				((EnemyChar)m_pgObjects[ii]).AllLockOnRelease();
			}
		}
	}
	
	private void DeleteAllBullets() {
		for (int ii=0;ii<m_iAMOFObjects;ii++){
			if (Exist(ii) && 
				((EnemyChar)m_pgObjects[ii]).IsActive()	){
				// Only Shadow_Missile is removed here, because missiles live in these slots and
				// not in m_EnemyBullets. Missiles that are inactive and already exploding are
				// skipped.
				if (m_pgObjects[ii] instanceof Shadow_Missile)
					((Shadow_Missile)m_pgObjects[ii]).Delete();
			}
		}
		// 敵弾側の消去は発射側で m_EnemyBullets に対して行う
	}
	
	/**
	 * The first slot for which Exist is true ends the scan with false, so the result is true only
	 * when no slot passes Exist.
	 */
	private Boolean CheckAnnihilation() {
		for (int ii=0;ii<m_iAMOFObjects;ii++){
			if (Exist(ii)) 
				return new Boolean(false);
		}
		return new Boolean(true);
	}
	
	private Integer GetLastObject() {
		return new Integer(m_iLastObject);
	}
	
	/**
	 * Undoes one SetTarget(true) by lowering the target count. The call does nothing for an empty
	 * slot.
	 */
	private void CanselTarget(int iNum) {
		if (Exist(iNum)) 
			((EnemyChar)m_pgObjects[iNum]).SetTarget(false);
	}
	
	/**
	 * Walks the slots in order and gives one new lock to each existing enemy that is not saturated
	 * (see IsLockOn) and that CheckHit with power 0 reports as overlapping objMyChar. It stops
	 * when the count reaches zero and returns the unused count; for example, 3 requested with 2
	 * eligible enemies returns 1.
	 */
	private Integer CheckLockOn(int iCount, Object objMyChar) {
		for (int ii=0;ii<m_iAMOFObjects && iCount>0; ii++){ 
			if (Exist(ii) && 
				!((EnemyChar)m_pgObjects[ii]).IsLockOn() &&
				((EnemyChar)m_pgObjects[ii]).CheckHit(objMyChar, 0))	{
				((EnemyChar)m_pgObjects[ii]).SetLockOn();
				iCount--;
			}
		}
		return new Integer(iCount);
	}
	
	/**
	 * Returns the first slot whose enemy holds at least one lock. It also turns one of that
	 * enemy's locks into a target through SetTarget(true), which raises the target count and
	 * releases one lock. It returns -1 when no enemy holds a lock.
	 */
	private Integer GetLockOnEnemy() {
		for (int ii=0;ii<m_iAMOFObjects;ii++){ 
			if (Exist(ii) && 
				((EnemyChar)m_pgObjects[ii]).CheckLockOn() &&
				!((EnemyChar)m_pgObjects[ii]).IsTarget())	{
				((EnemyChar)m_pgObjects[ii]).SetTarget(true);
				return new Integer(ii);
			}
		}
		return new Integer(-1);
	}
	
	private Point GetCenterPos(int iNum) {
		if (!Exist(iNum)) return null;
		return ((EnemyChar)m_pgObjects[iNum]).GetCenterPos();
	}
	
	/**
	 * A Vector whose first element is an Integer sends the hit to that one slot. That index is
	 * removed from the caller's Vector before the rest is passed on, so the caller's Vector is
	 * changed. Any other input goes to ObjectAll's CheckHit.
	 */
	public boolean CheckHit(Object objRect, int iPower) {

		if (objRect instanceof Vector) {
            Vector vecSend = (Vector)objRect;
            if (vecSend.elementAt(0) instanceof Integer) {
            	int iNum = ((Integer)vecSend.elementAt(0)).intValue();
            	vecSend.removeElementAt(0);
             
                if (!Exist(iNum)) return false;
                return m_pgObjects[iNum].CheckHit(vecSend, iPower);
            }
        }
        return super.CheckHit(objRect, iPower);
    }
	
	/**
	 * The first start sets difficulty and bullet size to 0. Every later start raises both by one,
	 * so the third start in a row gives 2 and 2.
	 */
	public void GameStart(boolean bFirst) {
		if (bFirst) {
			m_iDifficulty = 0;
			m_iLagerBullet = 0;
		}
		else {
			m_iDifficulty++;
			m_iLagerBullet++;
		}
	}
	
	// ここから先は個別の種類
	
	private class Meat extends EnemyChar {
		
		/**
		 * The heading the enemy turns toward once the straight entry run ends. SetObject resets it
		 * to (0,0). If the init string has only one token it stays (0,0), so TurnHead eventually
		 * returns (0,0) and Move stops changing the position.
		 */
		protected Point 	m_posNextHead;
		/**
		 * True only while the enemy turns from a heading exactly opposite its target heading, so
		 * it pivots in place instead of drifting through the turn.
		 */
		protected boolean 	m_bStop;
		
		/**
		 * Reads a "-" separated string such as "D-L": the first token is the entry heading and the
		 * second is the heading to turn to. Missing tokens leave the earlier values unchanged, and
		 * an unknown token maps to up through StringToHead.
		 */
		private void InterpretInitData(String strData) {
			StringTokenizer tknData = new StringTokenizer(strData, "-"); 
			try {
				m_posHead = StringToHead(tknData.nextToken());
				m_posNextHead = StringToHead(tknData.nextToken());
			} 
			catch (NoSuchElementException e){
				// 初期データが足りなければそのまま
			}
		}
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 1;
			// The constants are set before the init string is read, so the string can only change
			// the two headings.
			m_iScore = 10;
			m_iPatNum = Homing.PAT_MEAT;
			m_iPatType = PATTYPE_HEAD;
			m_bStop = false;
			m_posNextHead = new Point();
			
			// 初期データがあれば初期化
			if (objOther instanceof String) {
				InterpretInitData((String)objOther); 
			}
			
			return true;
		}
		
		/**
		 * The counter rises once per call. Calls 1–49 move straight at speed 3 and return early.
		 * Call 50 fires once at MyChar. From then on, each call turns one TurnHead step toward
		 * m_posNextHead and moves at speed 4 unless stopped.
		 */
		public void Action() {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			m_iCounter++;
			
			if (m_iCounter < 50) {
				Move(m_posHead, 3);
				return;
			}
			
			if (m_iCounter == 50) Attack();
			
			// 中心点でストップされたら
			if (m_posHead.x == -m_posNextHead.x && m_posHead.y == -m_posNextHead.y)
				m_bStop = true;
			
			// Once the headings match, TurnHead is no longer called. For a reversal from down to
			// up, the turn takes four calls through down-right, right and up-right, as traced at
			// TurnHead.
			if (!m_posHead.equals(m_posNextHead)) {
				m_posHead = TurnHead(m_posHead, m_posNextHead);
	        	
				// posNextHeadと合ったらストップ解除
				if (m_posHead.equals(m_posNextHead)) 
					m_bStop = false;
			}

			// Stays still for every call in which m_bStop is still true. The stop ends in the call
			// where the heading reaches m_posNextHead, and that same call moves again.
			if (!m_bStop) 
				Move(m_posHead, 4);
		}
		
		public void Attack() {
			// FireToMyChar does nothing when MyChar is inside the safety distance, which is 40
			// pixels for this kind.
			FireToMyChar("NormalBullet");
		}
	}
	
	/**
	 * Uses Meat's init string, movement and single aimed shot, and changes only hit points, score
	 * and pattern. The size stays EnemyChar's default of 16 by 16.
	 */
	private class Clydes extends Meat {
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 2;
			m_iScore = 20;
			m_iPatNum = Homing.PAT_CLYDES;
			m_iPatType = PATTYPE_HEAD;
			
			return true;
		}
	}
	
	/**
	 * Flies straight at speed 3 along the heading from its one-token init string and never turns.
	 */
	private class Grasp extends EnemyChar {
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 3;
			m_iScore = 40;
			m_iPatNum = Homing.PAT_GRASP;
			m_iPatType = PATTYPE_HEAD;
			m_dimSize = new Dimension(24, 24);
			m_dimCore = new Dimension(24, 24);
			m_iExplosionPat = Homing.PAT_EXPLOSION_LARGE;
			
			if (objOther instanceof String) {
				InterpretInitData((String)objOther); 
			}
			
			return true;
		}
		
		public void Action() {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			m_iCounter++;
			Move(m_posHead, 3);
			
			// The counter is reset after every shot, so Grasp fires every 30 calls.
			if (m_iCounter >= 30) {
				Attack();
				m_iCounter = 0;
			}
		}
		
		public void Attack() {
			// With iNum 2, FireToFront fires at the heading and at ±1 step. The step is 32*π/128 =
			// π/4, which makes three bullets at −45°, 0° and +45° around the heading.
			FireToFront("NormalBullet", 32, 2);
		}
		
		private void InterpretInitData(String strData) {
			StringTokenizer tknData = new StringTokenizer(strData, "-"); 
			try {
				m_posHead = StringToHead(tknData.nextToken());
			} 
			catch (NoSuchElementException e){
				// 初期データが足りなければそのまま
			}
		}
	}
	
	/**
	 * Moves at speed 6 and switches to the next queued heading every m_iTurnTime calls. It keeps
	 * its last heading once the queue runs out.
	 */
	private class Pile extends EnemyChar {
		
		/**
		 * The headings to take in turn. m_iHeadNum indexes the next one and is never wound back.
		 */
		private Vector 		m_vecNextHeads;
		private int 		m_iHeadNum;
		private int 		m_iFireCounter;
		private int 		m_iTurnTime;
		
		/**
		 * The format is "[turnTime-]head-next-next…". For example, "10-R-D-L" turns every 10
		 * calls, starts moving right, then turns down and then left, while "R-D" keeps the default
		 * 20, starts right and queues D.
		 */
		private void InterpretInitData(String strData) {
			
			StringTokenizer tknData = new StringTokenizer(strData, "-"); 
			String strToken = String.valueOf(m_iTurnTime);
			
			try {
				strToken = tknData.nextToken();
				// When the first token is not a number, parseInt throws. The catch reuses that
				// same token as the starting heading, and the loop after it queues the remaining
				// tokens.
				m_iTurnTime = Integer.parseInt(strToken);
				m_posHead = StringToHead(tknData.nextToken());
			} 
			catch (NumberFormatException e) {
				// 先頭が数値でなければ向きとして扱う
				m_posHead = StringToHead(strToken);
			}
			catch (NoSuchElementException e){
				// When the string runs out of tokens early, parsing stops with nothing queued. A
				// string holding only a number sets the turn time and keeps the default heading.
				return;
			}
			
			while (tknData.hasMoreTokens())
            	m_vecNextHeads.addElement(StringToHead(tknData.nextToken()));
		}
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 2;
			m_iScore = 50;
			m_iPatNum = Homing.PAT_PILE;
			m_iPatType = PATTYPE_NOTHING;
			m_dimSize = new Dimension(24, 24);
			m_dimCore = new Dimension(24, 24);
			m_iExplosionPat = Homing.PAT_EXPLOSION_LARGE;
			
			// 個別パラメータリセット
			m_vecNextHeads = new Vector();
			m_iHeadNum = 0;
			m_iFireCounter = 0;
			m_iTurnTime = 20;
			
			if (objOther instanceof String) {
				InterpretInitData((String)objOther); 
			}
			
			return true;
		}
		
		public void Action() {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			m_iCounter++;
			
			Move(m_posHead, 6);
			
			// Each turn point calls Attack before taking the next heading.
			if (m_iCounter >= m_iTurnTime) {
				
				Attack();
				m_iCounter = 0;
				
				// Headの方向の変換
				if (m_iHeadNum < m_vecNextHeads.size()) {
					m_posHead = (Point)m_vecNextHeads.elementAt(m_iHeadNum);
					m_iHeadNum++;
				}
			}
		}
		
		// 全方向射撃
		private void Attack() {
			
			// Only every second turn point fires, so with the default turn time of 20 a burst
			// comes every 40 calls. A step of 32 out of 256 gives 8 bullets, 45° apart.
			m_iFireCounter++;
			if (m_iFireCounter >= 2) {
				FireToAll("NormalBullet", 32);
				m_iFireCounter = 0;
			}
		}
	}
	
	// 双剣型　デューク
	private class Duke extends EnemyChar {
		
		/**
		 * The slot indices of the four cannons, in the same order as the offsets. An entry is -1
		 * if the slots were full when that cannon was placed.
		 */
		int[] m_siComp = new int [4];
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 30;
			m_iScore = 400;
			m_iPatNum = Homing.PAT_DUKE;
			m_iPatType = PATTYPE_NOTHING;
			m_dimSize = new Dimension(96, 96);
			m_dimCore = new Dimension(8, 8);
			// Moves a boss placed exactly on the 0 or 319 line out by half its size, so it starts
			// just off-screen. For this 96-pixel sprite, y=0 becomes −48.
			AdjustFirstPos();
			m_iExplosionPat = Homing.PAT_EXPLOSION_HUGE;
			m_iExplosionType = EXPLOSIONTYPE_BOSS;
			// With a safety distance of 0, CheckNearMyChar never holds back this enemy's shots.
			super.m_iSafetyDistance = 0;
	
			// 連結パーツ（砲台）の相対位置
			Point[] posCannon = { new Point(-32, 0), new Point(32, 0),
								  new Point(0, -32), new Point(0, 32)
								};
			
			// Each cannon is placed at the spawn point plus its offset, and Duke remembers the
			// slot returned by GetLastObject. Duke's Action then keeps each cannon at Duke's
			// centre plus that offset.
			for (int ii=0;ii<posCannon.length;ii++) {
				S.A.m_Enemys.SetObject("Duke_Cannon", posCenter, posCannon[ii]);
				m_siComp[ii] = ((Integer)S.A.m_Enemys.Data("GetLastObject")).intValue();
			}
			
			m_posHead = new Point(POS_DOWN);
			return true;
		}
		
		public void Action() {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			if (m_posCenter.y<80) 
				m_posHead = new Point(POS_DOWN);
			// The two limits make Duke bounce vertically between y=80 and y=240 at 2 pixels per
			// call. It starts moving down.
			if (m_posCenter.y>240) 
				m_posHead = new Point(POS_UP);
			
			Move(m_posHead,2);
			
			// 連結パーツ処理
			for (int ii=0;ii<m_siComp.length;ii++) {
				// GetObject gives null for an empty slot, and the instanceof test skips a slot
				// that holds another kind. After a cannon is gone, Duke therefore never moves or
				// drives a different enemy.
				ObjectBase cComp = ((ObjectAll)S.A.m_Enemys).GetObject(m_siComp[ii]);
				if (cComp!=null && cComp instanceof Duke_Cannon) 
					((Duke_Cannon)cComp).Action(m_posCenter);
			}
			
			// 攻撃
			m_iCounter++;
			// The counter runs to 34 and then resets. This fires two 16-bullet rings, 22.5° apart,
			// at calls 30 and 34 of each 34-call cycle.
			if (m_iCounter == 30) Attack();
			if (m_iCounter == 34) Attack();
			if (m_iCounter >= 34) m_iCounter = 0;
		}
		
		private void Attack() {
			FireToAll("NormalBullet", 16);
		}
		
		/**
		 * Duke's own death starts its boss explosion. Each cannon still present is removed with
		 * Delete, which frees the slot without an explosion, score or death volley.
		 */
		protected void Death(boolean bAddScore) {
			
			super.Death(bAddScore);
			
			// 連結パーツ処理
			for (int ii=0;ii<m_siComp.length;ii++) {
				ObjectBase cComp = ((ObjectAll)S.A.m_Enemys).GetObject(m_siComp[ii]);
				if (cComp!=null && cComp instanceof Duke_Cannon) 
					((Duke_Cannon)cComp).Delete();
			}
		}
	}
	
	// デュークの砲台
	private class Duke_Cannon extends EnemyChar {
		
		/**
		 * The fixed offset from Duke's centre. The Point passed in is copied, so a later change to
		 * the caller's Point does not move the cannon.
		 */
		Point m_posPlus;
		int m_iAttackCounter;
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 10;
			m_iScore = 200;
			m_iPatNum = Homing.PAT_DUKE_CANNON;
			m_iPatType = PATTYPE_NOTHING;
			m_dimSize = new Dimension(16, 16);
			m_dimCore = new Dimension(16, 16);
			m_iExplosionPat = Homing.PAT_EXPLOSION;
			m_iAttackCounter = 0;
			 
			super.m_iSafetyDistance = 0;
			
			// データがあれば初期化
			if (objOther instanceof Point) {
				m_posPlus = (Point)objOther;							
				m_posCenter.x += m_posPlus.x;
				m_posCenter.y += m_posPlus.y;
				m_posPlus = new Point((Point)objOther);
			}
			else {
				m_posPlus = new Point();
			}
			
			return true;
		}
		
		/**
		 * Not the no-argument Action. Duke calls this each tick with its centre, so the cannon
		 * stays locked to Duke's centre plus m_posPlus.
		 */
		public void Action(Point posCenter) {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			m_posCenter.x = posCenter.x + m_posPlus.x;
			m_posCenter.y = posCenter.y + m_posPlus.y;
			m_iCounter++;
			if (m_iCounter >= 20) {
				m_iCounter = 0;
				Attack();
			}
		}
		
		public void Attack() {
			
			// Alternates shots every 20 calls: first an aimed LargeBullet, then an 8-bullet ring
			// of NormalBullet, then back to the start.
			switch (m_iAttackCounter) {
			case 0:
				FireToMyChar("LargeBullet");
				break;
			case 1:
				FireToAll("NormalBullet", 32);
				break;
			}
			
			m_iAttackCounter++;
			if (m_iAttackCounter > 1) m_iAttackCounter = 0;
		}
		
		/**
		 * Frees the slot directly instead of calling Death, so the cannon gives no sound, score,
		 * death volley or explosion.
		 */
		public void Delete() {
			AllLockOnRelease();
			m_bExist = false;
		}
	}
	
	// Meatと同じ動きで一定間隔ごとに攻撃
	private class Note extends EnemyChar {
	
		/**
		 * Has the same roles as Meat's fields. Copal reads and writes them through super.
		 */
		private Point 	m_posNextHead;
		private boolean m_bStop;
		
		private void InterpretInitData(String strData) {
			StringTokenizer tknData = new StringTokenizer(strData, "-"); 
			try {
				m_posHead = StringToHead(tknData.nextToken());
				m_posNextHead = StringToHead(tknData.nextToken());
			} 
			catch (NoSuchElementException e){
				// 初期データが足りなければそのまま
			}
		}
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 1;
			m_iScore = 20;
			m_iPatNum = Homing.PAT_NOTE;
			m_iPatType = PATTYPE_HEAD;
			m_dimSize = new Dimension(16, 16);
			m_dimCore = new Dimension(16, 16);
			m_iExplosionPat = Homing.PAT_EXPLOSION;
			m_bStop = false;
			m_posNextHead = new Point();
			
			// 初期データがあれば初期化
			if (objOther instanceof String) {
				InterpretInitData((String)objOther); 
			}
			
			return true;
		}
		
		public void Action() {

			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			m_iCounter++;
			
			// The counter is never reset, so Note fires at MyChar at calls 25, 50, 75 and so on,
			// including during the straight entry run.
			if (m_iCounter%25==0)
				Attack();
			
			// The entry runs for 49 calls at speed 3. After that Note turns toward the second
			// heading and moves at speed 4, as Meat does.
			if (m_iCounter < 50) {
				Move(m_posHead, 3);
				return;
			}
						
			// 中心点でストップされたら
			if (m_posHead.x == -m_posNextHead.x && m_posHead.y == -m_posNextHead.y)
				m_bStop = true;
			
			if (!m_posHead.equals(m_posNextHead)) {
				m_posHead = TurnHead(m_posHead, m_posNextHead);
	        	
				// posNextHeadと合ったらストップ解除
				if (m_posHead.equals(m_posNextHead)) 
					m_bStop = false;
			}

			if (!m_bStop) 
				Move(m_posHead, 4);
		}
		
		public void Attack() {
			FireToMyChar("NormalBullet");
		}
	}
	
	// コーパル　移動と攻撃パターン変更（Note継承）
	private class Copal extends Note {
		/**
		 * Keeps Note's init-string parsing and heading fields but replaces the timing, speed and
		 * shot.
		 */
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 通常の定数の再セット
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			m_iHitPoint = 4;
			m_iScore = 40;
			m_iPatNum = Homing.PAT_COPAL;
			m_iPatType = PATTYPE_HEAD;
			m_dimSize = new Dimension(32, 32);
			m_dimCore = new Dimension(32, 32);
			m_iExplosionPat = Homing.PAT_EXPLOSION_LARGE;
			
			return true;
		}
		
		public void Action() {

			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			m_iCounter++;
			
			// Fires every 40 calls. The straight entry runs at speed 2 for 79 calls, and travel
			// after the turn is also at speed 2.
			if (m_iCounter%40==0)
				Attack();
			
			if (m_iCounter < 80) {
				Move(m_posHead, 2);
				return;
			}
			
			// 中心点でストップされたら
			if (m_posHead.x == -super.m_posNextHead.x && m_posHead.y == -super.m_posNextHead.y)
				super.m_bStop = true;
			
			if (!m_posHead.equals(super.m_posNextHead)) {
				m_posHead = TurnHead(m_posHead, super.m_posNextHead);
	        	
				// posNextHeadと合ったらストップ解除
				if (m_posHead.equals(super.m_posNextHead)) 
					super.m_bStop = false;
			}

			if (!super.m_bStop) 
				Move(m_posHead, 2);
		}
		
		public void Attack() {
			// With iNum 3 and a π/4 step, this fires five LargeBullets at −90°, −45°, 0°, +45° and
			// +90° around the heading. GetBulletType may enlarge them.
			FireToFront("LargeBullet", 32, 3);
		}
	}
	
	// 精霊型　（Meat enmey 継承）移動パターン変更・攻撃パターン変更
	private class Wisp extends Meat {
		/**
		 * Uses Meat's init string and its turn-and-stop logic, with new speeds and shots.
		 * PATTYPE_NOTHING makes it draw one frame whatever its heading.
		 */
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 2;
			m_iScore = 60;
			m_iPatNum = Homing.PAT_WISP;
			m_iPatType = PATTYPE_NOTHING;
			m_dimSize = new Dimension(32, 32);
			m_dimCore = new Dimension(32, 32);
			m_iExplosionPat = Homing.PAT_EXPLOSION_LARGE;
			
			return true;
		}
		
		public void Action() {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			m_iCounter++;
			
			// Enters at speed 5 for 29 calls. It then fires a HugeBullet at MyChar on calls 30 and
			// 50, and travels at speed 6 after the turn.
			if (m_iCounter < 30) {
				Move(m_posHead, 5);
				return;
			}
			
			if (m_iCounter == 30 || m_iCounter == 50) Attack();
			
			// 中心点でストップされたら
			if (m_posHead.x == -m_posNextHead.x && m_posHead.y == -m_posNextHead.y)
				m_bStop = true;
			
			if (!m_posHead.equals(m_posNextHead)) {
				m_posHead = TurnHead(m_posHead, m_posNextHead);
	        	
				// posNextHeadと合ったらストップ解除
				if (m_posHead.equals(m_posNextHead)) 
					m_bStop = false;
			}

			if (!m_bStop) 
				Move(m_posHead, 6);
		}
		
		public void Attack() {
			FireToMyChar("HugeBullet");
		}
	}
	
	// 移動攻撃型　マザー (複合型）
	private class Mother extends EnemyChar {
		
		// 連結パーツ
		private Vector m_vecComp;
		
		// 巡回する移動方向
		private Point [] m_posHeads = { new Point(POS_LEFT), new Point(POS_DOWNLEFT),
										new Point(POS_DOWN), new Point(POS_DOWNRIGHT),
										new Point(POS_RIGHT), new Point(POS_UPRIGHT),
										new Point(POS_UP), new Point(POS_UPLEFT) };
		/**
		 * True during the entry run, when Mother moves straight up before it starts cycling
		 * through m_posHeads.
		 */
		private boolean m_bFirstMove;
		/**
		 * An index into m_posHeads that wraps from 7 back to 0.
		 */
		private int m_iHeadNum;
		private int m_iFireCounter;
		/**
		 * Counts calls toward the next check for placing a Mother_Bit.
		 */
		private int m_iBitCounter;
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 40;
			m_iScore = 1000;
			m_iPatNum = Homing.PAT_MOTHER;
			m_iPatType = PATTYPE_NOTHING;
			m_dimSize = new Dimension(128, 128);
			m_dimCore = new Dimension(8, 8);
			AdjustFirstPos();
			m_iExplosionPat = Homing.PAT_EXPLOSION_HUGE;
			m_iExplosionType = EXPLOSIONTYPE_BOSS;
			super.m_iSafetyDistance = 0;
			
			m_bFirstMove = true;
			m_iFireCounter = 0;
			m_iBitCounter = 0;
	
			// 砲台の相対位置と向き
			Point[] posCannon = { new Point(-48, 0), new Point(48, 0),
								  new Point(0, -48), new Point(0, 48),
								  new Point(-32, -32), new Point(32, -32),
								  new Point(-32, 32), new Point(32, 32)
								 };
			
			// Each cannon faces outward from the side it sits on. For example, the cannon at (−48,
			// 0) faces left and the one at (32, 32) faces down-right.
			Point[] posCannonHead = { new Point(POS_LEFT), new Point(POS_RIGHT),
					  			   new Point(POS_UP), new Point(POS_DOWN),
					  			   new Point(POS_UPLEFT), new Point(POS_UPRIGHT),
					  			   new Point(POS_DOWNLEFT), new Point(POS_DOWNRIGHT),
					 			 };		  

			// 連結パーツ初期化
			m_vecComp = new Vector();
			
			// Each cannon gets a two-element array of offset and heading, which Mother_Cannon
			// copies. Its slot index is stored as the Integer that GetLastObject returns.
			for (int ii=0;ii<posCannon.length;ii++) {
				Point [] posSend = new Point[2];
				posSend[0] = posCannon[ii];
				posSend[1] = posCannonHead[ii];
				S.A.m_Enemys.SetObject("Mother_Cannon", posCenter, posSend);
				m_vecComp.addElement(S.A.m_Enemys.Data("GetLastObject"));
			}
						
			m_posHead = new Point(POS_UP);
			return true;
		}
		
		public void Action() {
			
			// Action単位でのActiveチェック
			if (!IsActive()) {
				
				// 爆発の途中で影を出す
				if (((Int)((Object[])m_objExplosions)[2]).intValue() == 1 && 
					super.m_iExplosionNum == 20) {
					// While the boss explosion is in its white-flash phase, the Shadow boss
					// appears when the explosion count reaches 20, which is when the flash is 20*8
					// = 160 pixels wide. It starts at Mother's centre with Mother's last heading.
					S.A.m_Enemys.SetObject("Shadow", m_posCenter, m_posHead);
				}
				return;
			}
			
			// 通常処理
			m_iCounter++;
			
			if (m_bFirstMove) {
				
				// The entry run ends after 173 calls (140 + 128/4), about 346 pixels upward at
				// speed 2. The first heading is left.
				if (m_iCounter > 140+m_dimSize.height/4) {
					m_bFirstMove = false;
					m_iHeadNum = 0;
					m_posHead = m_posHeads[m_iHeadNum];
					// Starting the counter at 20 makes the first leg about half as long as the
					// roughly 41-call legs that follow.
					m_iCounter = 20;
				}
			}
			else {
				
				if (m_iCounter > 40) {
					
					m_iHeadNum++;
					if (m_iHeadNum >= m_posHeads.length) m_iHeadNum = 0;
					m_posHead = m_posHeads[m_iHeadNum];
					m_iCounter = 0;
				}
			}
			Move(m_posHead, 2);
			
			// Fires three 16-bullet rings at calls 40, 46 and 52 of each 52-call cycle.
			m_iFireCounter++;
			if (m_iFireCounter == 40) Attack();
			if (m_iFireCounter == 46) Attack();
			if (m_iFireCounter == 52) Attack();
			if (m_iFireCounter >= 52) m_iFireCounter = 0;
			
			// 連結パーツ削除
			for (int ii=0;ii<m_vecComp.size();ii++) {
				// Drops the stored index of any part whose slot is now empty. The ii-- makes the
				// next entry, which slides into the same position, still get checked.
				if (((ObjectAll)S.A.m_Enemys).GetObject(((Integer)m_vecComp.elementAt(ii)).intValue())==null)
					m_vecComp.removeElementAt(ii--);
			}
			
			// Ｂｉｔ作成
			m_iBitCounter++;
			// About every 41 calls, Mother counts its live cannons and bits to decide whether to
			// add a bit.
			if (m_iBitCounter > 40) {
				
				m_iBitCounter = 0;
				
				int iNumCannon = 0;
				int iNumBit = 0;
				ObjectBase objCheck;
				
				for (int ii=0;ii<m_vecComp.size();ii++) {
					objCheck = ((ObjectAll)S.A.m_Enemys).GetObject(((Integer)m_vecComp.elementAt(ii)).intValue());
					if (objCheck!=null) {
						if (objCheck instanceof Mother_Cannon) 
							iNumCannon++;
						else if (objCheck instanceof Mother_Bit) 
							iNumBit++;
					}
				}
				
				// A bit is added when 4 or fewer cannons remain and no bit is alive, or when no
				// cannon remains and fewer than 2 bits are alive. With 5 cannons nothing is added;
				// with 0 cannons up to two bits can be out at once.
				if ((iNumCannon <= 4 && iNumBit == 0) ||
					(iNumCannon == 0 && iNumBit < 2)) {
					
					// Bit作成
					S.A.m_Enemys.SetObject("Mother_Bit", m_posCenter, m_posHead);
					
					// リストに加える
					m_vecComp.addElement(S.A.m_Enemys.Data("GetLastObject"));
				}
			}
			
			// 連結パーツ処理
			for (int ii=0;ii<m_vecComp.size();ii++) {
				
				// Every live part is driven with Mother's centre. Cannons use it to follow Mother,
				// while bits ignore it and move on their own.
				ObjectBase cComp = ((ObjectAll)S.A.m_Enemys).GetObject(((Integer)m_vecComp.elementAt(ii)).intValue());
				if (cComp!=null) {
					if (cComp instanceof Mother_Cannon)
						((Mother_Cannon)cComp).Action(m_posCenter);
					else if (cComp instanceof Mother_Bit)
						((Mother_Bit)cComp).Action(m_posCenter);
				}
			}
		}
		
		private void Attack2() {
			FireToMyChar("LargeBullet");
		}
		
		private void Attack() {
			FireToAll("NormalBullet", 16);
		}
		
		protected void Death(boolean bAddScore) {
			
			super.Death(bAddScore);
			
			// 連結パーツ行動
			for (int ii=0;ii<m_vecComp.size();ii++) {
				// Cannons leave quietly through Delete. Bits go through Death(false), so they
				// explode and play the sound, give no score, and still fire a death volley when
				// difficulty is above 0.
				ObjectBase cComp = ((ObjectAll)S.A.m_Enemys).GetObject(((Integer)m_vecComp.elementAt(ii)).intValue());
				if (cComp!=null) {
					if (cComp instanceof Mother_Cannon) 
						((Mother_Cannon)cComp).Delete();
					else if (cComp instanceof Mother_Bit) 
						((Mother_Bit)cComp).Delete();
				}
			}
		}
	}
	
	/**
	 * Like Duke_Cannon but with its own heading, which sets the sprite frame and the direction of
	 * its front shots.
	 */
	private class Mother_Cannon extends EnemyChar {
		
		Point m_posPlus;
		int m_iAttackCounter;
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 10;
			m_iScore = 100;
			m_iPatNum = Homing.PAT_MOTHER_CANNON;
			m_iPatType = PATTYPE_HEAD;
			m_dimSize = new Dimension(16, 16);
			m_dimCore = new Dimension(16, 16);
			m_iExplosionPat = Homing.PAT_EXPLOSION;
			m_iAttackCounter = 0;
			super.m_iSafetyDistance = 0;
			
			// Expects an array of an offset and a heading and copies both. Any other input leaves
			// the cannon at its spawn point, facing up.
			if (objOther instanceof Point[]) {
				Point[] objPoint = (Point[])objOther;
				
				m_posPlus = new Point(objPoint[0]);							
				m_posCenter.x += m_posPlus.x;
				m_posCenter.y += m_posPlus.y;
				m_posHead = new Point(objPoint[1]);
			}
			else {
				m_posPlus = new Point();
				m_posHead = new Point(POS_UP);
			}
			
			return true;
		}
		
		public void Action(Point posCenter) {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			m_posCenter.x = posCenter.x + m_posPlus.x;
			m_posCenter.y = posCenter.y + m_posPlus.y;
			m_iCounter++;
			
			if (m_iCounter >= 30) {
				m_iCounter = 0;
				Attack();
			}
		}
		
		/**
		 * The counter is reset to 0 each time, so every Attack fires the same fan. This is three
		 * LargeBullets at the heading and ±24*π/128, about ±33.75°, once every 30 calls.
		 */
		public void Attack() {
			
			switch (m_iAttackCounter) {
			case 0:
				FireToFront("LargeBullet", 24, 2);
				break;
			}
			
			m_iAttackCounter++;
			if (m_iAttackCounter > 0) m_iAttackCounter = 0;
		}
		
		public void Delete() {
			AllLockOnRelease();
			m_bExist = false;
		}
	}
	
	/**
	 * Set loose by Mother. It bounces off the map edges and fires at MyChar.
	 */
	private class Mother_Bit extends EnemyChar {
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 1;
			m_iScore = 10;
			m_iPatNum = Homing.PAT_MOTHER_BIT;
			m_iPatType = PATTYPE_HEAD;
			m_dimSize = new Dimension(16, 16);
			m_dimCore = new Dimension(16, 16);
			m_iExplosionPat = Homing.PAT_EXPLOSION;
			
			// The bit starts moving along Mother's heading at the moment it is placed.
			if (objOther instanceof Point) {
				m_posHead = new Point((Point)objOther);
			}
			else {
				m_posHead = new Point(POS_UP);
			}
			
			return true;
		}

		public void Action(Point posCenter) {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			// 壁にぶつかったらheadを反転させる
			
			Point posTemp = new Point ();
			
			// Tests the point 5 pixels ahead. If it lies outside the map, the bit tries flipping
			// x, then y, then both, and keeps the first flip that lands inside. For example,
			// heading (1,1) at the right edge becomes (−1,1).
			posTemp.x = m_posCenter.x + (m_posHead.x * 5);
			posTemp.y = m_posCenter.y + (m_posHead.y * 5);
			
			if (!CheckMapIn(posTemp)) {
				posTemp.x = m_posCenter.x - (m_posHead.x * 5);
				posTemp.y = m_posCenter.y + (m_posHead.y * 5);
				
				if (CheckMapIn(posTemp)) {
					m_posHead = new Point(-m_posHead.x, m_posHead.y);
				}
				else {
					posTemp.x = m_posCenter.x + (m_posHead.x * 5);
					posTemp.y = m_posCenter.y - (m_posHead.y * 5);
					
					if (CheckMapIn(posTemp)) {
						m_posHead = new Point(m_posHead.x, -m_posHead.y);
					}
					else {
						posTemp.x = m_posCenter.x - (m_posHead.x * 5);
						posTemp.y = m_posCenter.y - (m_posHead.y * 5);
						
						if (CheckMapIn(posTemp)) 
							m_posHead = new Point(-m_posHead.x, -m_posHead.y);
					}
				}
			}
			
			// The bit moves to whichever point was probed last. If no flip lands inside, the
			// heading stays the same but the bit still moves to the fully reversed point. The bit
			// never calls Move, so leaving the map never frees its slot.
			m_posCenter = new Point(posTemp);
			
			// 攻撃
			m_iCounter++;
			// Fires a HugeBullet at MyChar every 40 calls.
			if (m_iCounter >= 40) {
				m_iCounter = 0;
				Attack();
			}
		}
		
		public void Attack() {
			FireToMyChar("HugeBullet");
		}

		/**
		 * Unlike the cannons' Delete, this goes through Death(false), so a deleted bit still
		 * explodes.
		 */
		public void Delete() {
			AllLockOnRelease();
			Death(false);
		}
	}
	
	// 影の具現化ボス
	private class Shadow extends EnemyChar {
		
		/**
		 * Seeded from the spawn point, so a Shadow spawned at the same spot follows the same
		 * sequence of targets and missile angles.
		 */
		private Random 	m_rndMove;
		/**
		 * The point Shadow travels toward. It starts at the spawn point, so the first call picks a
		 * new one.
		 */
		private Point 	m_posMoveTarget;
		private int 	m_iSpeed;
		private Point 	m_posNextHead;
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 12;
			m_iScore = 500;
			m_iPatNum = Homing.PAT_SHADOW;
			m_iPatType = PATTYPE_HEAD;
			m_dimSize = new Dimension(16, 16);
			m_dimCore = new Dimension(16, 16);
			m_iExplosionPat = Homing.PAT_EXPLOSION_LARGE;
			m_iExplosionType = EXPLOSIONTYPE_BOSS2;
			
			m_rndMove = new Random(posCenter.x+posCenter.x*posCenter.y);
			m_posMoveTarget = new Point(posCenter);
			m_iSpeed = 5;
			
			// 初期データがあれば初期化
			if (objOther instanceof Point) {
				m_posHead = new Point((Point)objOther);
			}
			else {
				m_posHead = new Point(POS_UP);
			}
			m_posNextHead = new Point(m_posHead);
			
			return true;
		}
		
		/**
		 * While the heading differs from m_posNextHead, each call only turns one TurnHead step.
		 * Movement happens only once the two headings match.
		 */
		public void Action() {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			// 目標点に着いたら乱数で次の目標点を決める
			// Headが移動方向と違ったら1ステップずつ回転していく
			// あとは線形移動
			if (m_posNextHead.equals(m_posHead)) {
				
				if (Math.abs(m_posCenter.x - m_posMoveTarget.x) < m_iSpeed &&
					Math.abs(m_posCenter.y - m_posMoveTarget.y) < m_iSpeed) {
					
					// The new target keeps half the sprite inside the window on each axis. With a
					// 16-pixel sprite, x falls between 8 and WIDTH_WINDOW−8.
					int iX = (int)(m_rndMove.nextDouble()*(Homing.WIDTH_WINDOW-m_dimSize.width)) + m_dimSize.width/2;
					int iY = (int)(m_rndMove.nextDouble()*(Homing.HEIGHT_WINDOW-m_dimSize.height)) + m_dimSize.height/2;
					m_posMoveTarget = new Point(iX, iY);
				}
				
				int iDX = m_posMoveTarget.x - m_posCenter.x;
				int iDY = m_posMoveTarget.y - m_posCenter.y;
				
				// An axis within one step of the target counts as reached, so the heading has
				// components in {−1, 0, 1}. For example, dx=40 and dy=3 give (1,0).
				if (Math.abs(iDX) < m_iSpeed) iDX = 0;
				if (Math.abs(iDY) < m_iSpeed) iDY = 0;
				
				if (iDX < 0) 
					iDX = -1;
				else if (iDX > 0) 
					iDX = 1;
					
				if (iDY < 0) 
					iDY = -1;
				else if (iDY > 0)
					iDY = 1;
				
				m_posNextHead = new Point(iDX, iDY);
				
				// A change of direction is not applied here. The next call starts turning toward
				// the new heading without moving.
				if (m_posNextHead.equals(m_posHead)) {
					
					Move(m_posHead, m_iSpeed);
				}
			}
			else {
				m_posHead = TurnHead(m_posHead, m_posNextHead);
			}
			
			// 攻撃パターン
			m_iCounter++;
			// A 50-call cycle: 8-bullet rings at 20 and 24, missiles at 30, 38 and 46, and aimed
			// LargeBullets at 34 and 42.
			if (m_iCounter == 20) Attack();
			if (m_iCounter == 24) Attack();
			if (m_iCounter == 30) Attack3();
			if (m_iCounter == 34) Attack2();
			if (m_iCounter == 38) Attack3();
			if (m_iCounter == 42) Attack2();
			if (m_iCounter == 46) Attack3();
			if (m_iCounter >= 50) m_iCounter = 0;
			
		}
		
		public void Attack() {
			FireToAll("NormalBullet", 32);
		}
		
		public void Attack2() {
			FireToMyChar("LargeBullet");
		}

		// 向きから±60度の範囲でランダムにミサイルを撃つ
		public void Attack3() {
			// Adds a uniform offset in [−π/3, π/3) to the heading's angle, so each missile leaves
			// within 60° of the way Shadow faces.
			double dAngle = HeadToAngle(m_posHead) + 
							((m_rndMove.nextDouble() - 0.5) * 2 * 
							Math.PI / 3 );
			S.A.m_Enemys.SetObject("Shadow_Missile", m_posCenter, new Double(dAngle));
		}
	}
	
	/**
	 * A homing missile kept in these slots rather than with the enemy bullets. It steers toward
	 * MyChar and clears the screen's shots when it hits.
	 */
	private class Shadow_Missile extends EnemyChar {
		
		/**
		 * The flight angle in radians, kept wrapped by AngleAdjust. DrawChar also uses it to pick
		 * the sprite frame.
		 */
		double m_dAngle;
		
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを大元で使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_iHitPoint = 1;
			m_iScore = 10;
			m_iPatNum = Homing.PAT_SHADOW_MISSILE;
			m_iPatType = PATTYPE_HEAD;
			m_dimSize = new Dimension(8, 8);
			m_dimCore = new Dimension(6, 6);
			m_iExplosionPat = Homing.PAT_EXPLOSION;
			
			// 初期データがあれば初期化
			if (objOther instanceof Double) {
				m_dAngle = ((Double)objOther).doubleValue();
			}
			else {
				m_dAngle = 0;
			}
			
			return true;
		}
		
		public void Action() {
			
			// Action単位でのActiveチェック
			if (!IsActive()) return;
			
			// 通常処理
			
			double dAngle = m_dAngle;
			double dWAngle;
			double dDefAngle;
			int iSpeed = 5;
			
			// Without MyChar, or when exactly on it, the aim angle stays the current angle, so the
			// missile flies straight.
			Point posTarget = S.A.m_MyChar.GetCenterPos();
			if (posTarget != null) {
				int iDX = posTarget.x - m_posCenter.x;
				int iDY = posTarget.y - m_posCenter.y;
				if (iDX != 0 || iDY != 0) dAngle = Math.atan2(iDY, iDX);
			}
			
			// 現在との差分を修正
			dDefAngle = dAngle - m_dAngle;
			// dDefAngle is the plain difference between the aim and flight angles, and dWAngle is
			// the same turn the other way around the circle.
			if (dDefAngle >= 0) {
				dWAngle = dDefAngle - Math.PI*2;
			}
			else {
				dWAngle = dDefAngle + Math.PI*2;
			}
			
			if (Math.abs(dDefAngle) < Math.abs(dWAngle)) {
				// The missile turns one fifth of the shorter way each call. For example, flying at
				// 0 with MyChar at π/2, it turns π/10 (18°).
				dDefAngle = dDefAngle * 3 / 15;
			}
			else {
				dDefAngle = dWAngle * 3 / 15;
			}
			
			m_dAngle += dDefAngle;
			// Moves 5 pixels along the new angle. The result is truncated to whole pixels, so
			// small steps along one axis can round to 0.
			m_dAngle = AngleAdjust(m_dAngle);
			
			// 移動
			m_posCenter.setLocation(
					(int)(m_posCenter.x + iSpeed * Math.cos(m_dAngle)), 
					(int)(m_posCenter.y + iSpeed * Math.sin(m_dAngle)) );
			
			// マップ外だったら削除
			if (CheckMapOut(m_posCenter)) {
				// Leaving the map frees the slot with no explosion or score.
				Delete();
				return;
			}
			
			// MyCharと当たり判定（自分をけしてMyCharにも伝える）
            Rectangle rArea = GetMyCore();
            
            // On contact the missile passes power 1 to MyChar and dies without score. It then
            // clears all enemy bullets and, through Enemys.DeleteAllBullets, every other active
            // missile.
            if (S.A.m_MyChar.CheckHit(rArea, 1)) {
            	Death(false);
            	S.A.m_EnemyBullets.Data("DeleteAllBullets");
            	S.A.m_Enemys.Data("DeleteAllBullets");
            }
		}
		
		// 進行角度に合わせたパターンを表示
		protected void DrawChar(Graphics g) {
			
			int iVectorSize = S.P.GetVectorSize(m_iPatNum);
			// Turns the angle into a 256-step value and divides it by the pattern's frame count to
			// choose the frame.
			int iAngleNum = RadTo256Deg(m_dAngle) / iVectorSize;

			S.P.PatCenterPut(g, m_posCenter, m_iPatNum, iAngleNum);
		}
		
		public void Delete() {
			AllLockOnRelease();
			m_bExist = false;
		}
	}
	
	// 敵共通クラス
	private class EnemyChar extends ObjectChar {
		
		// LockOn関連変数
		private int 		m_iLockOn;			// ロックオン数
		/**
		 * Locks already turned into targets by GetLockOnEnemy. m_iLockOn counts the locks placed
		 * but not yet turned.
		 */
		private int 		m_iTarget;					// ターゲット数
		
		/**
		 * Frame counter for the explosion while inactive. In boss explosions it restarts at 0 at
		 * each phase change.
		 */
		private int 		m_iExplosionNum;		// 爆発の展開カウント
		private boolean 	m_bBright;			// 着弾時ブライト展開(true)
		private int 		m_iBright;		// ブライトの展開カウント
		
		/**
		 * True for ENEMY_LOCKON_TIME (4) draws after a new lock. During that time the newest
		 * marker plays its opening frames, and IsLockOn reports the enemy as full, so a second
		 * lock cannot land at once.
		 */
		private boolean 	m_bLockOn;	// 追加ロックオンの演出のため
		private int 		m_iLockOnCounter;
		/**
		 * Flips between 0 and 1 each draw, so the max-lock marker shows on every other frame.
		 */
		private int			m_iBlinkLockOn; // カーソル点滅用カウンタ
		
		protected int 		m_iPatNum;
		
		/**
		 * Shots are held back while MyChar is closer than this many pixels. The default is 40, and
		 * bosses and their cannons set 0.
		 */
		private int 		m_iSafetyDistance;	// 敵の攻撃に対する安全範囲
		
		protected int 		m_iScore;
		protected int 		m_iPatType;
		protected int 		m_iExplosionPat;
		protected int 		m_iCounter;
		protected int 		m_iExplosionType;
		/**
		 * Built by Death for the boss explosion types as six entries: a Vector of small blasts, a
		 * Random, the phase timer, the timer end, the maximum flash size and the recorded flash
		 * size. Draw and Mother's Action cast it back by position.
		 */
		protected Object 	m_objExplosions;
			
		/**
		 * Draws the explosion while inactive, and otherwise draws the body, the hit flash and the
		 * lock-on markers in that order.
		 */
		public void Draw(Graphics g) {
			
			if (!IsActive()) {
				if (m_iExplosionType == EXPLOSIONTYPE_NORMAL) {
					S.P.PatCenterPut(g, m_posCenter, m_iExplosionPat, m_iExplosionNum);
					// The explosion pattern for this enemy is drawn, but the frame limit comes
					// from PAT_EXPLOSION's frame count. The slot is freed once that many frames
					// have shown.
					if (++m_iExplosionNum >= 
						S.P.GetVectorSize(Homing.PAT_EXPLOSION)) 
						m_bExist = false;
				}
				else if (m_iExplosionType == EXPLOSIONTYPE_BOSS || m_iExplosionType == EXPLOSIONTYPE_BOSS2) {
					
					m_iExplosionNum++;
					
					// パラメータ
					// 爆発する点セット
					// タイマー（各標的爆発と全体爆発に分ける）
					
					Vector vecExplosion = (Vector)((Object[])m_objExplosions)[0];
					Random rndExplosion = (Random)((Object[])m_objExplosions)[1];
					Int iTimer = (Int)((Object[])m_objExplosions)[2];
					Int iTimerEnd = (Int)((Object[])m_objExplosions)[3];
					Int iMaxExplosion = (Int)((Object[])m_objExplosions)[4];
					Int iCurrentSize = (Int)((Object[])m_objExplosions)[5];
					
					// Phase 0 draws the body with small blasts until the count reaches the timer
					// end, 50 for BOSS. Phase 1 keeps the blasts and grows a white disc. Phase 2
					// grows a black disc over the white one.
					if (iTimer.intValue() <= 1) {
					
						DrawChar(g);
						
						// 白チカチカ追加
						if (iTimer.intValue() == 1) {
							// The disc widens by 8 pixels per draw. For BOSS it reaches the 240
							// maximum at count 30, and that size is recorded for phase 2.
							int iDia = m_iExplosionNum * 8;
							g.setColor(Color.white);
							
							g.fillArc((m_posCenter.x - iDia/2), 
										(m_posCenter.y - iDia/2), 
										(iDia), (iDia), 0, 360);
							// タイマーリセット
							if (iDia >= iMaxExplosion.intValue()) {
								m_iExplosionNum = 0;
								iCurrentSize.setValue(iDia);
								iTimer.setValue(2);
							}
						}
						else {
							if (m_iExplosionNum >= iTimerEnd.intValue()) {
								m_iExplosionNum = 0;
								iTimer.setValue(1);
							}
						}
						
						// Adds a new blast every third count (1, 4, 7, …) at a random point within
						// the sprite's bounds. The seed is fixed at 6, so every boss of a type
						// explodes in the same pattern.
						if (m_iExplosionNum%3 == 1) {
							int iX = (int)(m_dimSize.width * rndExplosion.nextDouble()) -
									  m_dimSize.width/2 + m_posCenter.x;
							int iY = (int)(m_dimSize.height * rndExplosion.nextDouble()) -
									  m_dimSize.height/2 + m_posCenter.y;
							
							Point posTemp = new Point(iX, iY);
							Object[] objTemp = new Object[2];
							objTemp[0] = posTemp; // 中心座標
							objTemp[1] = new Integer(0); // 展開カウント
							vecExplosion.addElement(objTemp);
						}
						
						for (int ii=0;ii<vecExplosion.size();ii++) {
							Object[] objTemp = (Object[])vecExplosion.elementAt(ii);
							Point posTemp = (Point)objTemp[0];
							int iTimer2 = ((Integer)objTemp[1]).intValue();
							S.P.PatCenterPut(g, posTemp, Homing.PAT_EXPLOSION_LARGE, iTimer2);
							
							// タイマー更新
							iTimer2++;
							// Removes each finished blast. The ii-- keeps the element that moves
							// into its place from being skipped.
							if (iTimer2 >= S.P.GetVectorSize(Homing.PAT_EXPLOSION_LARGE)) {
								vecExplosion.removeElementAt(ii);
								ii--;
							}
							else {
								objTemp[1] = new Integer(iTimer2);
							}
						}
					}
					else {
											
						// The black disc widens by 20 per draw over the recorded white disc. For a
						// 240-pixel flash the slot is freed at count 12.
						int iDia2 = m_iExplosionNum * 20;
						int iDia = iCurrentSize.intValue();
						
						g.setColor(Color.white);
						g.fillArc((m_posCenter.x - iDia/2), (m_posCenter.y - iDia/2), (iDia), (iDia), 0, 360);
						
						g.setColor(Color.black);
						g.fillArc((m_posCenter.x - iDia2/2), (m_posCenter.y - iDia2/2), (iDia2), (iDia2), 0, 360);
						
						if (iDia2 >= iDia) m_bExist = false;
					}
				}
				return;
			}
			
			DrawChar(g);

			// Plays PAT_BRIGHT once after a hit that did not kill. Damege sets it off.
			if (m_bBright) {
				S.P.PatCenterPut(g, m_posCenter, Homing.PAT_BRIGHT, m_iBright);
				m_iBright++;
				if (m_iBright >= S.P.GetVectorSize(Homing.PAT_BRIGHT)) 
					m_bBright = false;
			}
			
			DrawLockOn(g);
		}
		
		/**
		 * Enemies that draw differently, such as Shadow_Missile, replace this method. Draw's boss
		 * explosion calls it too, so the body keeps showing during the explosion.
		 */
		protected void DrawChar(Graphics g) {
			if (m_iPatType == PATTYPE_NOTHING)
				S.P.PatCenterPut(g, m_posCenter, m_iPatNum);
			else if (m_iPatType == PATTYPE_HEAD)
				S.P.PatCenterPut(g, m_posCenter, m_iPatNum, GetHeadToInt(m_posHead));
		}

		protected void DrawLockOn(Graphics g) {
			
			// Asked once per draw, so every enemy with locks can show the max-lock marker.
			boolean bMaxLock = ((Boolean)S.A.m_MyChar.Data("CheckMaxLockOn")).booleanValue();
			int iLockOnPat;
			
			m_iBlinkLockOn++;
			if (m_iBlinkLockOn == 2) m_iBlinkLockOn = 0;
			
			// Chooses the marker pattern. The max-lock pattern shows on alternate draws while
			// MyChar reports max lock. Otherwise the full pattern shows when locks plus targets
			// equal the remaining hit points, and the normal pattern shows in every other case.
			if (m_iBlinkLockOn == 1 && bMaxLock)
				iLockOnPat = Homing.PAT_LOCKON_MAX;
			else if (m_iLockOn + m_iTarget == m_iHitPoint)
				iLockOnPat = Homing.PAT_LOCKON_FULL;
			else 
				iLockOnPat = Homing.PAT_LOCKON;
			
			// A fixed seed gives the same offsets every frame, so the markers stay still instead
			// of jittering.
			Random rnd = new Random(3);
			
			for (int ii=0;ii<m_iLockOn;ii++) {
				
				int iX = 0;
				int iY = 0;
				
				if (ii>0) {
					// int->doubleだから全域に広がらない->*17していれた
					iX = (int)(rnd.nextDouble()*17) - 8;
					// Scaling by 17 before truncating gives offsets from −8 to 8 for every marker
					// after the first. The first marker sits on the centre.
					iY = (int)(rnd.nextDouble()*17) - 8;
				}
				
				// 最後に追加されたロックオンは展開中のパターンを表示
					if (ii == m_iLockOn-1 &&
							m_bLockOn &&
							m_iLockOnCounter < S.P.GetVectorSize(iLockOnPat)-1) {
						
						// Only the newest lock plays its opening frames, and only while m_bLockOn
						// holds and the last frame has not been reached. The others show the final
						// frame.
						S.P.PatCenterPut(	g,
										 	m_posCenter.x + iX,
										 	m_posCenter.y + iY,
									 		iLockOnPat, 
									 		m_iLockOnCounter);	
					}
					else {
						S.P.PatCenterPut(	g, 
										 	m_posCenter.x + iX,
										 	m_posCenter.y + iY,
									 		iLockOnPat, 
									 		S.P.GetVectorSize(iLockOnPat)-1 );
					}
			}
			
			// The counter advances once per draw, so the lock window is counted in frames drawn.
			if (m_bLockOn) { 
				m_iLockOnCounter++;
				if (m_iLockOnCounter >= ENEMY_LOCKON_TIME)
					m_bLockOn = false;
			}
		}
		
		// MyCharの位置と十分距離が離れた位置に射撃するように
		protected boolean CheckNearMyChar() {
			Point posMyChar = S.A.m_MyChar.GetCenterPos();
			if (posMyChar == null) return false;
			
			int iDX = posMyChar.x - m_posCenter.x;
			int iDY = posMyChar.y - m_posCenter.y;
			
			// Compares squared distances to avoid a square root. With a safety distance of 40, an
			// offset of (20,20) gives 800 < 1600 and blocks the shot, while (30,30) gives 1800 and
			// allows it. A safety distance of 0 never blocks.
			if (iDX * iDX + iDY * iDY < m_iSafetyDistance * m_iSafetyDistance)
				return true;
			else 
				return false;
		}
			
		// 大型敵などをちょうど枠の境界からでてくるように調整
		protected void AdjustFirstPos() {
			// Only positions exactly 0 or 319 are moved out. For Mother's 128-pixel size, y=319
			// becomes 383.
			if (m_posCenter.x == 0) 
				m_posCenter.x -= m_dimSize.width/2;
			if (m_posCenter.y == 0)
				m_posCenter.y -= m_dimSize.height/2;
			if (m_posCenter.x == 319) 
				m_posCenter.x += m_dimSize.width/2;
			if (m_posCenter.y == 319)
				m_posCenter.y += m_dimSize.height/2;
		}
		
		private String GetBulletType(String strBulletType) {
			String[] strBullets = {	"NormalBullet",
									"LargeBullet",
									"HugeBullet",
									"GigaBullet",
									"TeraBullet"	};
			for (int ii=0;ii<strBullets.length;ii++) {
				if (strBulletType.equals(strBullets[ii])){
					// Shifts the bullet type up by m_iLagerBullet and clamps it at TeraBullet. A
					// name not in the list is returned unchanged.
					int iBullet = ii + m_iLagerBullet;
					if (iBullet >= strBullets.length) 
						iBullet = strBullets.length-1;
					return strBullets[iBullet];
				}
			}
			return strBulletType;
		}
		
		protected void FireToMyChar(String strBulletType) {
			
			if (CheckNearMyChar()) return;
			
			Point posMyChar = S.A.m_MyChar.GetCenterPos();
			double dAngle = 0;
			if (posMyChar != null) {
				int iDX = posMyChar.x - m_posCenter.x;
				int iDY = posMyChar.y - m_posCenter.y;
				// Does not fire when exactly on MyChar. When MyChar is absent it fires at angle 0,
				// along +x.
				if (iDX == 0 && iDY == 0) return;
				dAngle = Math.atan2(iDY, iDX);
			}
			
			S.A.m_EnemyBullets.SetObject(
					GetBulletType(strBulletType), m_posCenter, new Double(dAngle));
		}
		
		/**
		 * The bullet type is used as given, with no GetBulletType upgrade. Death only calls this
		 * when difficulty is above 0.
		 */
		protected void FireDeath(String strBulletType) {
			
			if (CheckNearMyChar()) return;
			
			Point posMyChar = S.A.m_MyChar.GetCenterPos();
			double dAngle = 0;
			if (posMyChar != null) {
				int iDX = posMyChar.x - m_posCenter.x;
				int iDY = posMyChar.y - m_posCenter.y;
				if (iDX == 0 && iDY == 0) return;
				dAngle = Math.atan2(iDY, iDX);
			}
			
			// One aimed bullet, plus 3*difficulty−1 spread bullets below, makes 3*difficulty in
			// total.
			S.A.m_EnemyBullets.SetObject(
					strBulletType, m_posCenter, new Double(dAngle));
			
			// The fixed seed 10 gives the same spread for every death at a given difficulty.
			Random rndSpread = new Random(10);
			for (int ii=0;ii<Enemys.m_iDifficulty*3-1;ii++) {
				
				// Picks one of 256 steps from −128 to 127, scaled by π/512. This gives offsets
				// from −45° up to just under +45° around the aimed angle.
				double dAngle2 = (((int)(rndSpread.nextDouble()*256))-128)*
								  Math.PI/4/128;
				S.A.m_EnemyBullets.SetObject(strBulletType, m_posCenter, 
						new Double(dAngle+dAngle2));
			}
		}
		
		protected void FireToFront(String strBulletType, int iAngle, int iNum) {
			
			if (CheckNearMyChar()) return;
			
			double dAngle;
			// The step in radians from a 256-steps-per-turn value. For example, 32 gives π/4 and
			// 24 gives about 0.589.
			double dPlus = iAngle * Math.PI / 128;
			
			// 向いている方向を中心に左右へ広げて撃つ
			dAngle = Math.atan2(m_posHead.y, m_posHead.x);
			
			// The first pass fires one bullet at the heading, and each later pass fires one on
			// each side. iNum n gives 2n−1 bullets.
			for (int ii=0;ii<iNum;ii++) {
				S.A.m_EnemyBullets.SetObject(
						GetBulletType(strBulletType), m_posCenter, 
						new Double(dAngle+dPlus*ii) );
				if (ii > 0)
					S.A.m_EnemyBullets.SetObject(
							GetBulletType(strBulletType), m_posCenter, 
							new Double(dAngle-dPlus*ii) );
			}
		}
		
		protected void FireToAll(String strBulletType, int iAngle) {
			
			if (CheckNearMyChar()) return;
			
			double dAngle;
			double dPlus;
			
			// MyCharの方向を基準に全方向へ撃つ
			Point posMyChar = S.A.m_MyChar.GetCenterPos();
			if (posMyChar != null) {
				int iDX = posMyChar.x - m_posCenter.x;
				int iDY = posMyChar.y - m_posCenter.y;
				if (iDX == 0 && iDY == 0) return;
				dAngle = Math.atan2(iDY, iDX);
			}
			else
				dAngle = 0;
			
			// The first bullet aims at MyChar, and the ring holds 256/iAngle bullets. A step of 32
			// gives 8 bullets and 16 gives 16.
			for (int ii=0;ii<256;ii+=iAngle) {
				dPlus = ii * Math.PI / 128;
				S.A.m_EnemyBullets.SetObject(
						GetBulletType(strBulletType), m_posCenter, 
						new Double(dAngle+dPlus) );
			}
		}
		
		// 現在の向きから目標の向きへ1ステップ回転させる
		protected Point TurnHead(Point posNow, Point posDest) {
			
			// はじめが0ならそのままDestへ
			//（逆の不整合方向はあり得ないので省略）
			if (posNow.x == 0 && posDest.x != 0) 
				return new Point(posDest.x, posNow.y);
			// Each call moves a heading one 45° step toward posDest, keeping components in {−1, 0,
			// 1}. For example, down (0,1) to up (0,−1) goes through (1,1), (1,0) and (1,−1) before
			// reaching (0,−1) on the fourth call.
			if (posNow.y == 0 && posDest.y != 0) 
				return new Point(posNow.x, posDest.y);
			if (posNow.x * posDest.x == -1 && posNow.y != 0) 
				return new Point(0, posNow.y);
			if (posNow.y * posDest.y == -1 && posNow.x != 0) 
				return new Point(posNow.x, 0);
			
			// 対角線上ならどっちか均等に
			if (posNow.x == -posDest.x && posNow.y == -posDest.y) {
				
				// For an exact reversal, a diagonal heading drops x, and an axis heading turns to
				// the diagonal built from its non-zero component. Up (0,−1) therefore becomes
				// (−1,−1).
				if (posNow.x != 0 && posNow.y != 0) 
					return new Point(0, posNow.y);
				else if (posNow.x == 0 && posNow.y != 0) 
					return new Point(posNow.y, posNow.y);
				else if (posNow.x != 0 && posNow.y == 0) 
					return new Point(posNow.x, posNow.x);
			}

			// Headings already one step apart, or equal, jump straight to posDest.
			return new Point(posDest);
		}
		
		protected Point StringToHead(String strPos) {
			if (strPos.equals("U")) return new Point(POS_UP);
			if (strPos.equals("D")) return new Point(POS_DOWN);
			if (strPos.equals("L")) return new Point(POS_LEFT);
			if (strPos.equals("R")) return new Point(POS_RIGHT);
			if (strPos.equals("UL")) return new Point(POS_UPLEFT);
			if (strPos.equals("UR")) return new Point(POS_UPRIGHT);
			if (strPos.equals("DL")) return new Point(POS_DOWNLEFT);
			if (strPos.equals("DR")) return new Point(POS_DOWNRIGHT);
			
			// Any token other than the eight codes, including lowercase, falls back to up.
			return new Point(POS_UP);
		}
		
		/**
		 * Moves speed pixels along each component, so a diagonal step covers more ground than a
		 * straight one.
		 */
		protected void Move(Point posHead, int iSpeed) {
			m_posCenter.x += posHead.x * iSpeed;
			m_posCenter.y += posHead.y * iSpeed;
			
			// マップ外だったら削除
			if (CheckMapOut(m_posCenter)) {
				// Leaving the map releases locks and frees the slot directly, with no Death, score
				// or explosion.
				AllLockOnRelease();
				m_bExist = false;
			}
		}
		
		/**
		 * Sets the defaults every kind starts from. Each subclass calls this first and then
		 * overrides it. The explosion type is reset here, so a reused slot never keeps a boss
		 * explosion.
		 */
		public boolean SetObject(String strName, Point posCenter, Object objOther) {
			
			// 基本オブジェクトを使用
			if (!super.SetObject(strName, posCenter, objOther)) return false;
			
			// Initialize （通常の定数の再セット）
			m_dimSize = new Dimension(16, 16);
			m_dimCore = new Dimension(16, 16);
			
			// LockOn 初期化
			m_iLockOn = 0;
			m_iTarget = 0;
			m_iBlinkLockOn = 0;
			
			m_bLockOn = false;
			m_iSafetyDistance = 40;
			m_iExplosionPat = Homing.PAT_EXPLOSION;
			m_iPatType = PATTYPE_NOTHING;
			m_iCounter = 0;
			m_iExplosionType = EXPLOSIONTYPE_NORMAL;
			return true;
		}
		
		/**
		 * Restarts the marker animation and the ENEMY_LOCKON_TIME window for the new lock.
		 */
		public void SetLockOn() {
			m_iLockOn ++;
			m_bLockOn = true;
			m_iLockOnCounter = 0;
		}
		public boolean CheckLockOn() {
			if (m_iLockOn <= 0) return false;
			return true;
		}
		/**
		 * The enemy counts as full during the opening window, or when locks equal hit points minus
		 * targets. For example, with 3 HP, 1 target and 2 locks it takes no more locks.
		 */
		public boolean IsLockOn() {
			if (m_bLockOn) return true;
			if (m_iLockOn != m_iHitPoint - m_iTarget) return false;
			return true;
		}
		/**
		 * Passing true moves one lock into the target count and notifies MyChar through
		 * LockOnRelease. Passing false, as CanselTarget does, removes one target.
		 */
		public void SetTarget(boolean bOn) {
			if (bOn) {
				m_iTarget ++;
				LockOnRelease();
				return;
			}
			m_iTarget --;
		}
		/**
		 * True only while the enemy holds no lock.
		 */
		public boolean IsTarget() {
			if (m_iLockOn != 0) return false;
			return true;
		}
		
		/**
		 * Each call removes exactly one hit point, whatever iDamege says. Death runs when the
		 * count reaches exactly 0, and a non-lethal hit starts the bright flash.
		 */
		protected void Damege(int iDamege) {

			m_iHitPoint--;
			if (m_iHitPoint == 0) 
				Death(true);
			else {
				m_bBright = true;
				m_iBright = 0;
			}
		}
		
		protected void Death(boolean bAddScore) {
			
			S.A.m_aucSounds[0].play();
			
			// Missiles are excluded, so a missile's death never fires a volley.
			if (Enemys.m_iDifficulty > 0 && !(this instanceof Shadow_Missile) ) 
				FireDeath("NormalBullet");
			
			// Going inactive stops Action and makes Draw play the explosion from frame 0.
			m_bActive = false;
			m_iExplosionNum = 0;
			
			// The two boss types differ only in timer end (50 against 10) and maximum flash size
			// (240 against 120). Both use the same blast seed.
			if (m_iExplosionType == EXPLOSIONTYPE_BOSS) {
				
				Object[] objTemp = new Object[6];
				objTemp[0] = new Vector(); // 標的の座標
				objTemp[1] = new Random(6);// 乱数座標をつくるようのランダム
				objTemp[2] = new Int(0);   // タイマー
				objTemp[3] = new Int(50);  // タイマーエンド
				objTemp[4] = new Int(240); // 最大大きさ
				objTemp[5] = new Int();	 // 現在の大きさ
				m_objExplosions = objTemp;
			}
			else if (m_iExplosionType == EXPLOSIONTYPE_BOSS2) {
				
				Object[] objTemp = new Object[6];
				objTemp[0] = new Vector(); // 標的の座標
				objTemp[1] = new Random(6);// 乱数座標をつくるようのランダム
				objTemp[2] = new Int(0);   // タイマー
				objTemp[3] = new Int(10);  // タイマーエンド
				objTemp[4] = new Int(120); // 最大大きさ
				objTemp[5] = new Int();	 // 現在の大きさ
				m_objExplosions = objTemp;
			}
			// Score is added only on a kill. Delete, Mother's cleanup and the missile's own
			// collision all pass false.
			if (bAddScore) 
				S.A.m_MyChar.Data("AddScore", new Integer(m_iScore));
		}
		
		/**
		 * Each released lock is reported to MyChar, and a count of 0 is left untouched.
		 */
		private void LockOnRelease() {
			if (m_iLockOn>0) {
				m_iLockOn --;
				S.A.m_MyChar.Data("LockOnRelease");
			}
		}
		
		public void AllLockOnRelease() {
			while (m_iLockOn>0) LockOnRelease();
		}
	}	
}
