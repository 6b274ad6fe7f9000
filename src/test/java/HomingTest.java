/*
 * Drives a real Homing through Game, which steps frames by invoking the timer callback and feeds
 * it synthetic key and focus events, and checks each rule of play against the game state, the
 * ship's private fields and the enemy slots. SetUp builds a fresh Game, and so a fresh Homing, for
 * every test, and TearDown disposes it. Most tests call Play to reach play and then Quiet to drain
 * the stage script, so that only the enemies a test spawns are on the field. Private fields are
 * read by name through Game.Get, so renaming one fails at run time with NoSuchFieldException, not
 * at compile time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test a job of the game, each on a real Homing that the test's host has put up and initialised.
 */
public class HomingTest {

	/**
	 * m_Homing is the same object as m_Game.m_Homing, kept only to shorten the calls.
	 */
	private Game m_Game;
	private Homing m_Homing;

	@Before
	public void SetUp() throws Exception {
		m_Game=new Game();
		m_Homing=m_Game.m_Homing;
	}

	@After
	public void TearDown() {
		// Stops the game's threads and releases the frame that Game's constructor made
		// displayable.
		m_Game.Dispose();
	}

	private int HitPoint() throws Exception {
		// The ship starts a game with 12 hit points, as the first test asserts after a new game.
		return (Integer)Game.Get(m_Homing.m_MyChar,"m_iHitPoint");
	}

	private int Score() throws Exception {
		return (Integer)Game.Get(m_Homing.m_MyChar,"m_iScore");
	}

	/**
	 * The count of locks still free; it reads 0 while six enemies are locked.
	 */
	private int LockOnRest() throws Exception {
		return (Integer)Game.Get(m_Homing.m_MyChar,"m_iNowLockOnRest");
	}

	/** Hits the ship as an enemy bullet does. */
	private void HitShip() {
		// A 2x2 box around the ship's centre with a damage of 1, so each call takes one hit point:
		// twelve calls empty a full ship in the game-over test.
		Point pos=m_Game.Ship();
		m_Homing.m_MyChar.CheckHit(new Rectangle(pos.x-1,pos.y-1,2,2),1);
	}

	private List<ObjectBase> Named(ObjectBase objAll,String strName) {
		// Keeps Game.All's slot order, which later tests rely on when they index the result, for
		// example the cannons by their offsets.
		List<ObjectBase> list=new ArrayList<ObjectBase>();
		for(ObjectBase obj:Game.All(objAll)) {
			if(obj.getClass().getSimpleName().equals(strName)) {
				list.add(obj);
			}
		}
		return list;
	}

	@Test
	public void TitleStartsANewGameOnlyOnAShotPressSeenAfterARelease() throws Exception {
		m_Game.Play();
		// Score and hit points are changed first, so the asserts below show that a new game resets
		// both.
		m_Homing.m_MyChar.Data("AddScore",Integer.valueOf(50));
		HitShip();

		m_Game.Title();
		// The press comes while the title is up but with no release seen since, so five frames
		// later the title is still showing.
		m_Game.Press(KeyEvent.VK_S);
		m_Game.Step(5);
		assertEquals("a shot key held from before is ignored",Game.STATE_TITLE,m_Game.State());

		m_Game.Release(KeyEvent.VK_S);
		m_Game.Step(1);
		// H here, like S and NUMPAD5 elsewhere, counts as a shot key.
		m_Game.Hold(KeyEvent.VK_H,1);
		assertEquals(Game.STATE_STAGESTART,m_Game.State());
		assertEquals(1,m_Homing.m_Stage.GetStage());
		assertEquals(0,Score());
		assertEquals(12,HitPoint());
	}

	@Test
	public void StageStartEndsByItselfAndTheScriptBringsItsFirstEnemies() throws Exception {
		m_Game.Title();
		m_Game.Step(1);
		// Hold spends one frame, so after Step(39) forty frames of stage start have passed, and
		// the forty-first frame switches to play.
		m_Game.Hold(KeyEvent.VK_NUMPAD5,1);
		m_Game.Step(39);
		assertEquals(Game.STATE_STAGESTART,m_Game.State());
		m_Game.Step(1);
		assertEquals(Game.STATE_GAME,m_Game.State());

		m_Game.Step(21);
		assertTrue(Game.All(m_Homing.m_Enemys).isEmpty());
		// The twenty-second frame of play brings the script's first six Meat; 10% of the top edge
		// landing at x=32 means steps of 32, so x runs 32 to 192, and y is 3 after one move down
		// from 0.
		m_Game.Step(1);
		// "ENEMY,6,Meat,D-UR,Top,10, ... Top,60": 10% to 60% of the top edge, one move down
		List<ObjectBase> listMeat=Named(m_Homing.m_Enemys,"Meat");
		assertEquals(6,listMeat.size());
		for(int i=0;i<6;i++) {
			assertEquals(new Point(32*(i+1),3),listMeat.get(i).GetCenterPos());
		}
	}

	@Test
	public void ArrowsKeypadAndLettersMoveTheShipAndItSlidesAlongTheWall() throws Exception {
		m_Game.Play();
		// Each row is a key and its x and y direction; one frame moves 4 pixels on each axis,
		// diagonals included. The twenty rows cancel out, leaving the ship at its start of
		// (160,160).
		int[][] siMoves={
			{KeyEvent.VK_LEFT,-1,0},{KeyEvent.VK_RIGHT,1,0},{KeyEvent.VK_UP,0,-1},{KeyEvent.VK_DOWN,0,1},
			{KeyEvent.VK_NUMPAD1,-1,1},{KeyEvent.VK_NUMPAD2,0,1},{KeyEvent.VK_NUMPAD3,1,1},{KeyEvent.VK_NUMPAD4,-1,0},
			{KeyEvent.VK_NUMPAD6,1,0},{KeyEvent.VK_NUMPAD7,-1,-1},{KeyEvent.VK_NUMPAD8,0,-1},{KeyEvent.VK_NUMPAD9,1,-1},
			{KeyEvent.VK_T,-1,-1},{KeyEvent.VK_Y,0,-1},{KeyEvent.VK_U,1,-1},{KeyEvent.VK_G,-1,0},
			{KeyEvent.VK_J,1,0},{KeyEvent.VK_B,-1,1},{KeyEvent.VK_N,0,1},{KeyEvent.VK_M,1,1}};
		for(int[] siMove:siMoves) {
			Point pos=m_Game.Ship();
			m_Game.Hold(siMove[0],1);
			assertEquals(KeyEvent.getKeyText(siMove[0]),new Point(pos.x+4*siMove[1],pos.y+4*siMove[2]),m_Game.Ship());
		}
		// Left held while Up is tapped combines both: 160-4 on each axis gives (156,156).
		m_Game.Press(KeyEvent.VK_LEFT);
		m_Game.Hold(KeyEvent.VK_UP,1);
		m_Game.Release(KeyEvent.VK_LEFT);
		assertEquals(new Point(156,156),m_Game.Ship());

		// up to the top wall (the ship is 14 high), then up-right slides along it
		m_Game.Hold(KeyEvent.VK_UP,50);
		// Fifty frames would move 200 pixels, but the centre stops at y=8; five up-right frames
		// then add only 5*4=20 to x.
		assertEquals(new Point(156,8),m_Game.Ship());
		m_Game.Hold(KeyEvent.VK_NUMPAD9,5);
		assertEquals(new Point(176,8),m_Game.Ship());
	}

	@Test
	public void EachLockSideLocksTheEnemyOnThatSide() throws Exception {
		m_Game.Play();
		m_Game.Quiet();
		// stationary targets 60 pixels from the ship at (160,160), one on each side
		int[][] siSides={
			{0,0,-1},{KeyEvent.VK_A,-1,0},{KeyEvent.VK_D,1,0},{KeyEvent.VK_X,0,1},
			{KeyEvent.VK_Q,-1,-1},{KeyEvent.VK_E,1,-1},{KeyEvent.VK_Z,-1,1},{KeyEvent.VK_C,1,1},{KeyEvent.VK_W,0,-1}};
		int[] siSlots=new int[siSides.length];
		for(int i=0;i<siSides.length-1;i++) {
			siSlots[i]=m_Game.Spawn("Duke_Cannon",160+60*siSides[i][1],160+60*siSides[i][2],null);
		}
		// The last row, W, also means straight above, so it reuses the first cannon's slot instead
		// of spawning a ninth.
		siSlots[siSides.length-1]=siSlots[0];

		for(int i=0;i<siSides.length;i++) {
			if(siSides[i][0]==0) {
				m_Game.Step(1);
			}
			else {
				m_Game.Hold(siSides[i][0],1);
			}
			// Each Data("GetLockOnEnemy") call hands over the pending lock once: the first call
			// gives the slot and the second gives -1.
			assertEquals("side "+i,Integer.valueOf(siSlots[i]),m_Homing.m_Enemys.Data("GetLockOnEnemy"));
			assertEquals(Integer.valueOf(-1),m_Homing.m_Enemys.Data("GetLockOnEnemy"));
		}
	}

	@Test
	public void SixLocksAtMostAndAnEnemyLeavingTheFieldGivesItsLockBack() throws Exception {
		m_Game.Play();
		m_Game.Quiet();
		// One Meat heads up and off the field from y=10, and six more go down from y=30 to 130:
		// seven targets for six locks.
		int iLeaving=m_Game.Spawn("Meat",160,10,"U-U");
		for(int i=1;i<7;i++) {
			m_Game.Spawn("Meat",160,10+20*i,"D-D");
		}
		m_Game.Step(1);
		assertEquals(0,LockOnRest());
		assertEquals(Boolean.TRUE,m_Homing.m_MyChar.Data("CheckMaxLockOn"));

		// The lock comes back when the slot empties, not when the enemy is merely hit.
		while(m_Game.Enemy(iLeaving)!=null) {
			m_Game.Step(1);
		}
		assertEquals(1,LockOnRest());
		m_Game.Step(1);
		assertEquals("the seventh takes the lock given back",0,LockOnRest());
	}

	@Test
	public void LasersHomeOnTheirLocksAndTheNextVolleyWaitsForTheLast() throws Exception {
		m_Game.Play();
		m_Game.Quiet();
		// to the right of the ship, which faces up: the lasers must turn to reach it
		int iSlot=m_Game.Spawn("Duke_Cannon",260,160,null);
		ObjectBase objCannon=m_Game.Enemy(iSlot);
		m_Game.Hold(KeyEvent.VK_D,1);
		m_Game.Step(30);
		assertEquals(Boolean.TRUE,m_Homing.m_MyChar.Data("CheckMaxLockOn"));

		Set<ObjectBase> setLasers=new HashSet<ObjectBase>();
		m_Game.Press(KeyEvent.VK_S);
		for(int iFrame=0;iFrame<600 && ((ObjectChar)objCannon).IsActive();iFrame++) {
			// Read before each frame, so the value at the seventh laser's frame is the cannon's
			// hit points before that frame's hits; ten lasers kill it, so 4 means all six of the
			// first volley have landed.
			int iHitPoint=(Integer)Game.Get(objCannon,"m_iHitPoint");
			m_Game.Step(1);
			for(ObjectBase objLaser:Game.All(m_Homing.m_Lasers)) {
				if(setLasers.add(objLaser) && setLasers.size()==7) {
					assertEquals("the second volley starts once all six have hit",4,iHitPoint);
				}
			}
		}
		m_Game.Release(KeyEvent.VK_S);
		assertFalse(((ObjectChar)objCannon).IsActive());
		assertEquals("six lasers, then four for the locks taken in between",10,setLasers.size());
		assertEquals(200,Score());
		// A destroyed enemy stays in its slot while its explosion plays, and the slot is empty ten
		// frames later.
		assertTrue("it explodes",objCannon.IsExist());
		m_Game.Step(10);
		assertNull(m_Game.Enemy(iSlot));
	}

	/** The bullets that were not in the set, which now takes them in too. */
	private List<ObjectBase> NewBullets(Set<ObjectBase> setSeen) {
		List<ObjectBase> list=new ArrayList<ObjectBase>();
		for(ObjectBase obj:Game.All(m_Homing.m_EnemyBullets)) {
			// Set.add returns false for a bullet already seen, so each bullet is reported once, in
			// slot order.
			if(setSeen.add(obj)) {
				list.add(obj);
			}
		}
		return list;
	}

	/** Steps until the enemy fires, and gives the directions of its bullets from the first on. */
	private List<Double> Volley(Set<ObjectBase> setSeen,double[] dToShip) throws Exception {
		for(int iFrame=0;iFrame<60;iFrame++) {
			m_Game.Step(1);
			List<ObjectBase> listNew=NewBullets(setSeen);
			if(!listNew.isEmpty()) {
				List<Double> listAngles=new ArrayList<Double>();
				for(ObjectBase obj:listNew) {
					listAngles.add(ObjectBase.AngleAdjust((Double)Game.Get(obj,"m_dAngle")));
				}
				Point posFirst=(Point)Game.Get(listNew.get(0),"m_posFirst");
				Point posShip=m_Game.Ship();
				dToShip[0]=Math.atan2(posShip.y-posFirst.y,posShip.x-posFirst.x);
				return listAngles;
			}
		}
		throw new AssertionError("no volley");
	}

	private static void AssertAngle(double dExpected,double dActual) {
		// Compares through AngleAdjust, so two angles a whole turn apart count as equal, within
		// 1e-9.
		assertEquals(0,ObjectBase.AngleAdjust(dActual-dExpected),1e-9);
	}

	@Test
	public void EnemiesFireAimedFannedAndAllRound() throws Exception {
		m_Game.Play();
		m_Game.Quiet();
		Set<ObjectBase> setSeen=new HashSet<ObjectBase>();
		double[] dToShip=new double[1];

		m_Game.Spawn("Meat",40,20,"D-D");
		List<Double> listAngles=Volley(setSeen,dToShip);
		assertEquals(1,listAngles.size());
		AssertAngle(dToShip[0],listAngles.get(0));

		// Grasp heading down fires three, 45 degrees apart
		int iGrasp=m_Game.Spawn("Grasp",280,20,"D");
		listAngles=Volley(setSeen,dToShip);
		assertEquals(3,listAngles.size());
		for(int i=0;i<3;i++) {
			// The Grasp's three bullets come straight down, then 45 degrees to one side, then 45
			// degrees to the other, in that order.
			AssertAngle(Math.PI/2+(i==0 ? 0 : i==1 ? Math.PI/4 : -Math.PI/4),listAngles.get(i));
		}
		for(int i=0;i<3;i++) {
			m_Game.Hit(iGrasp);
		}

		m_Game.Spawn("Pile",20,300,"1-R");
		listAngles=Volley(setSeen,dToShip);
		assertEquals(8,listAngles.size());
		for(int i=0;i<8;i++) {
			// The Pile's eight bullets start on the aimed direction and step by PI/4, covering the
			// full circle.
			AssertAngle(dToShip[0]+i*Math.PI/4,listAngles.get(i));
		}
	}

	@Test
	public void ABulletOnTheShipTakesOneHitPointAndClearsTheBulletsAndMissiles() throws Exception {
		m_Game.Play();
		m_Game.Quiet();
		// A normal bullet 30 pixels above the ship heads straight down at it; the large bullet and
		// the missile are far off, to show that one hit clears them too.
		m_Homing.m_EnemyBullets.SetObject("NormalBullet",new Point(160,130),Double.valueOf(Math.PI/2));
		m_Homing.m_EnemyBullets.SetObject("LargeBullet",new Point(20,300),Double.valueOf(0));
		int iMissile=m_Game.Spawn("Shadow_Missile",300,300,Double.valueOf(0));
		ObjectBase objOther=Game.All(m_Homing.m_EnemyBullets).get(1);

		for(int iFrame=0;iFrame<10 && HitPoint()==12;iFrame++) {
			m_Game.Step(1);
		}
		assertEquals(11,HitPoint());
		assertFalse(objOther.IsExist());
		assertNull(m_Game.Enemy(iMissile));
		m_Game.Step(10);
		// The bullet that hit lingers as a spark for a few frames before its slot empties.
		assertTrue("the hit bullet's spark has played out",Game.All(m_Homing.m_EnemyBullets).isEmpty());
	}

	@Test
	public void AtNoHitPointsTheShipExplodesAndGameOverWaitsForTheShotKey() throws Exception {
		m_Game.Play();
		m_Game.Quiet();
		for(int i=0;i<12;i++) {
			HitShip();
		}
		// With hit points at zero the explosion runs thirteen more frames in play, and the
		// fourteenth frame shows game over.
		m_Game.Step(13);
		assertEquals(Game.STATE_GAME,m_Game.State());
		m_Game.Step(1);
		assertEquals(Game.STATE_GAMEOVER,m_Game.State());

		m_Game.Hold(KeyEvent.VK_S,50);
		assertEquals("the letters are still falling",Game.STATE_GAMEOVER,m_Game.State());
		m_Game.Step(200);
		assertEquals("the letters have stopped",Game.STATE_GAMEOVER,m_Game.State());
		// Hold presses and then releases, so this press follows a release, and the next frame
		// shows the title.
		m_Game.Hold(KeyEvent.VK_S,1);
		m_Game.Step(1);
		assertEquals(Game.STATE_TITLE,m_Game.State());
	}

	@Test
	public void StageOneClearsAfterItsScriptAndStageTwoGivesBackHalfTheMissingHitPoints() throws Exception {
		m_Game.Play();
		for(int i=0;i<5;i++) {
			HitShip();
		}
		m_Game.PlayStage();
		assertEquals(Game.STATE_STAGEEND,m_Game.State());
		assertTrue("the annihilation waits have emptied the field",Game.All(m_Homing.m_Enemys).isEmpty());

		m_Game.Step(52);
		assertEquals(Game.STATE_STAGEEND,m_Game.State());
		m_Game.Step(1);
		assertEquals(Game.STATE_STAGESTART,m_Game.State());
		assertEquals(2,m_Homing.m_Stage.GetStage());
		// Five hits leave 7 of 12; half of the missing 5, rounded up, gives back 3.
		assertEquals(7+3,HitPoint());
	}

	@Test
	public void GameClearStartsTheNextRoundOneStepHarder() throws Exception {
		m_Game.Play();
		m_Game.PlayStage();
		// The 53 frames of stage end plus the 40 of stage start bring stage two into play;
		// clearing it ends the game.
		m_Game.Step(53+40);
		m_Game.PlayStage();
		assertEquals(Game.STATE_GAMEEND,m_Game.State());
		int iScore=Score();
		assertTrue(iScore>0);

		m_Game.Hold(KeyEvent.VK_S,40);
		assertEquals("the shot key waits out the message's delay",Game.STATE_GAMEEND,m_Game.State());
		m_Game.Step(5);
		m_Game.Hold(KeyEvent.VK_S,1);
		assertEquals(Game.STATE_STAGESTART,m_Game.State());
		assertEquals(1,m_Homing.m_Stage.GetStage());
		assertEquals(iScore,Score());
		// Enemys.m_iDifficulty is static, so the next round's difficulty is read from the class,
		// not from this Homing.
		assertEquals(1,Enemys.m_iDifficulty);

		m_Game.Step(40);
		m_Game.Quiet();
		int iMeat=m_Game.Spawn("Meat",40,20,"D-D");
		m_Game.Step(50);
		assertEquals("bullets one size up",1,Named(m_Homing.m_EnemyBullets,"LargeBullet").size());
		m_Game.Hit(iMeat);
		// A harder Meat fires a large bullet while alive and a three-bullet spread when it is
		// destroyed.
		assertEquals("a spread as it dies",3,Named(m_Homing.m_EnemyBullets,"NormalBullet").size());
	}

	@Test
	public void EscapePausesEverythingAndASecondEscapeResumes() throws Exception {
		m_Game.Title();
		m_Game.Step(1);
		m_Game.Hold(KeyEvent.VK_S,1);
		// Five frames of holding Escape still give one pause, and the second Escape brings back
		// the stage start that was showing, not play.
		m_Game.Hold(KeyEvent.VK_ESCAPE,5);
		assertEquals(Game.STATE_PAUSE,m_Game.State());
		m_Game.Hold(KeyEvent.VK_ESCAPE,1);
		assertEquals(Game.STATE_STAGESTART,m_Game.State());

		m_Game.Step(40);
		m_Game.Quiet();
		int iMeat=m_Game.Spawn("Meat",40,20,"D-D");
		m_Game.Step(1);
		Point posMeat=m_Game.Enemy(iMeat).GetCenterPos();
		m_Game.Press(KeyEvent.VK_ESCAPE);
		m_Game.Hold(KeyEvent.VK_LEFT,10);
		assertEquals(Game.STATE_PAUSE,m_Game.State());
		assertEquals(posMeat,m_Game.Enemy(iMeat).GetCenterPos());
		assertEquals(new Point(160,160),m_Game.Ship());

		// Escape has not been released since the press above, yet this second press event still
		// resumes, so pausing follows press events rather than held frames.
		m_Game.Press(KeyEvent.VK_ESCAPE);
		m_Game.Step(1);
		assertEquals(Game.STATE_GAME,m_Game.State());
		// Meat moves 3 pixels a frame: one frame before the pause and one after take it from y=20
		// to 26.
		assertEquals(new Point(40,26),m_Game.Enemy(iMeat).GetCenterPos());
	}

	@Test
	public void LosingOrGainingFocusReleasesEveryKey() throws Exception {
		int[] siKeys={KeyEvent.VK_LEFT,KeyEvent.VK_S,KeyEvent.VK_NUMPAD5,KeyEvent.VK_C};
		FocusEvent[] focEvents={new FocusEvent(m_Homing,FocusEvent.FOCUS_LOST),new FocusEvent(m_Homing,FocusEvent.FOCUS_GAINED)};
		for(FocusEvent focEvent:focEvents) {
			for(int iKey:siKeys) {
				m_Game.Press(iKey);
			}
			// Presses register first, so the clearing below is seen against keys that really were
			// down.
			assertTrue(m_Homing.IsPushShot());
			if(focEvent.getID()==FocusEvent.FOCUS_LOST) {
				m_Homing.focusLost(focEvent);
			}
			else {
				m_Homing.focusGained(focEvent);
			}
			for(boolean bPush:m_Homing.m_bPushKeys) {
				assertFalse(bPush);
			}
		}
	}

	@Test
	public void DukesCannonsFollowItAndGoWhenItDies() throws Exception {
		m_Game.Play();
		m_Game.Quiet();
		int iDuke=m_Game.Spawn("Duke",160,0,"D");
		List<ObjectBase> listCannons=Named(m_Homing.m_Enemys,"Duke_Cannon");
		assertEquals(4,listCannons.size());

		m_Game.Step(10);
		Point posDuke=m_Game.Enemy(iDuke).GetCenterPos();
		// Placed 48 above the point it was given, then moving down 2 pixels a frame: -48+20 after
		// ten frames.
		assertEquals("it comes in from just above the top",new Point(160,-48+20),posDuke);
		Point[] posOffsets={new Point(-32,0),new Point(32,0),new Point(0,-32),new Point(0,32)};
		for(int i=0;i<4;i++) {
			assertEquals(new Point(posDuke.x+posOffsets[i].x,posDuke.y+posOffsets[i].y),listCannons.get(i).GetCenterPos());
		}

		for(int i=0;i<30;i++) {
			m_Game.Hit(iDuke);
		}
		assertFalse(((ObjectChar)m_Game.Enemy(iDuke)).IsActive());
		// Thirty hits destroy Duke and score 400, and its cannons leave with it.
		assertEquals(400,Score());
		assertTrue(Named(m_Homing.m_Enemys,"Duke_Cannon").isEmpty());
	}

	@Test
	public void MotherRaisesBitsAndAShadowComesOutOfItsLongExplosion() throws Exception {
		m_Game.Play();
		m_Game.Quiet();
		int iMother=m_Game.Spawn("Mother",160,319,"U");
		List<ObjectBase> listCannons=Named(m_Homing.m_Enemys,"Mother_Cannon");
		assertEquals(8,listCannons.size());
		m_Game.Step(1);
		Point posMother=m_Game.Enemy(iMother).GetCenterPos();
		// Placed 64 below the point given and moving up 2 pixels a frame, so one frame puts it at
		// y=319+64-2.
		assertEquals(new Point(160,319+64-2),posMother);
		assertEquals(new Point(posMother.x-48,posMother.y),listCannons.get(0).GetCenterPos());

		// a bit comes once four cannons are left; the cannons take the slots after Mother's
		for(int i=0;i<4*10;i++) {
			// Ten hits on each of the four slots after Mother's destroy four cannons, leaving
			// four, and a bit appears within forty frames.
			m_Game.Hit(iMother+1+i/10);
		}
		m_Game.Step(40);
		assertEquals(1,Named(m_Homing.m_Enemys,"Mother_Bit").size());

		for(int i=0;i<40;i++) {
			m_Game.Hit(iMother);
		}
		assertTrue(Named(m_Homing.m_Enemys,"Mother_Cannon").isEmpty());
		assertFalse(((ObjectChar)Named(m_Homing.m_Enemys,"Mother_Bit").get(0)).IsActive());

		List<ObjectBase> listShadow=new ArrayList<ObjectBase>();
		int iFrames=0;
		// Mother's slot stays filled while its explosion runs, and the Shadow appears while that
		// explosion is still playing.
		for(;iFrames<200 && m_Game.Enemy(iMother)!=null;iFrames++) {
			m_Game.Step(1);
			if(listShadow.isEmpty()) {
				listShadow=Named(m_Homing.m_Enemys,"Shadow");
			}
		}
		assertTrue("a long explosion: "+iFrames,iFrames>80);
		assertEquals(1,listShadow.size());

		// its missiles chase the ship: with the bullets cleared, only they can hit it
		int iHitPoint=HitPoint();
		// Bullets are cleared before every frame, so only the Shadow's missiles can take the hit
		// point.
		for(int iFrame=0;iFrame<200 && HitPoint()==iHitPoint;iFrame++) {
			m_Homing.m_EnemyBullets.Data("DeleteAllBullets");
			m_Game.Step(1);
		}
		assertEquals(iHitPoint-1,HitPoint());
		assertTrue(listShadow.get(0).IsExist());
	}

	@Test
	public void AMissileTurnsBackToTheShip() throws Exception {
		m_Game.Play();
		m_Game.Quiet();
		// Launched upward, away from the ship at (160,160), the missile still turns back and hits
		// it within thirty frames.
		m_Game.Spawn("Shadow_Missile",160,100,Double.valueOf(-Math.PI/2));
		m_Game.Step(30);
		assertEquals(11,HitPoint());
	}

	@Test
	public void StartMakesTheThreadsAndShowsTheTitleAndStopEndsThem() throws Exception {
		m_Homing.start();
		Thread thrTimer=(Thread)Game.Get(m_Homing,"m_TimeThread");
		Thread thrGame=(Thread)Game.Get(m_Homing,"m_Thread");
		assertTrue(thrTimer.isAlive() && thrGame.isAlive());
		assertEquals(Game.STATE_TITLE,m_Game.State());
		// Waits up to about two seconds for the game thread to draw the title at least once.
		for(int i=0;i<100 && (Integer)Game.Get(m_Homing.m_Title,"m_iCounter")==0;i++) {
			Thread.sleep(20);
		}
		assertTrue("the game thread draws the title",(Integer)Game.Get(m_Homing.m_Title,"m_iCounter")>0);

		m_Homing.stop();
		thrTimer.join(2000);
		thrGame.join(2000);
		assertFalse(thrTimer.isAlive() || thrGame.isAlive());
		assertNull(Game.Get(m_Homing,"m_Thread"));

		m_Homing.start();
		// After stop, start makes a new game thread instead of reusing the old one.
		assertNotSame(thrGame,Game.Get(m_Homing,"m_Thread"));
		assertTrue(((Thread)Game.Get(m_Homing,"m_Thread")).isAlive());
		assertNotNull(Game.Get(m_Homing,"m_TimeThread"));
	}

	@Test
	public void ARunOutScriptReportsItsTokenOnTheStatusLine() throws Exception {
		m_Game.Play();
		int iTokens=m_Game.Quiet();
		m_Game.Step(1);
		// Quiet read iTokens tokens, so the next frame asks for token iTokens+1 and reports its
		// failure through Host.showStatus.
		assertEquals("Stage data error at token "+(iTokens+1),m_Game.m_Host.m_strStatus);
	}
}
