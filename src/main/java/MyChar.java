/*
 * Runs the player ship for each step: keys move it, choose a lock-on direction, and fire a volley
 * of homing lasers. Action moves the ship and points the lock-on site. LockOn hands the lock area
 * to the enemies, which return the number of locks left. Fire sets the volley size to the locks
 * used, and CheckFire then launches one laser every other step until the volley is done. Lasers
 * and enemies change the laser count and the lock count back through Data messages. Draw also
 * advances the hit-spark and explosion animations and shows the life bar and the score.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Random;
import java.util.Vector;

class MyChar extends ObjectChar
{
	private Point m_posLockSite;	// ロックオン位置
	private Point m_oposLockSite;								// 旧「ロックオン位置」
	private Point m_posPrevLockSite;					// 直前のロックオン位置
	private Vector	m_vecHitBullet;							// 被弾爆発
	private boolean	m_bFiring;							// 一斉発射
	private int		m_iFiringCounter;
	private int		m_iMaxLockOn;
	private int		m_iNowLockOnRest;
	private int		m_iAMOFLaser;
	private int		m_iAMOFFireLaser;
	/**
	 * CheckFire launches only when its counter exceeds this, so once every two Actions.
	 */
	private static final	int		INTERVAL_FIRE = 1;
	private static final	int		MAX_HITPOINT = 12;
	private int	m_iScore;
	private	Font	m_fntScore;
	private	int		m_iExplosionNum;
	private	int		m_iEnd;
	private	int		m_iHitBulletCounter;
	private	Random	m_rndFire;
	private	int		m_iHitPointBright;
	private	Random	m_rndHitBullet;

	public boolean Initial()
	{
		m_fntScore = new Font( "Serif", Font.BOLD, 16 );

		return true;
	}
	public int GetEnd()
	{
		return m_iEnd;
	}
	/**
	 * Draws the two edge lines of the lock-on strip, and does not draw them during a volley.
	 */
	private void DrawLockOnSite( Graphics g )
	{
		if( m_bActive == false ) return;

		if( m_bFiring == true ) return;

		g.setColor( Color.gray );

		if( m_posLockSite.equals( POS_UP   ) || m_posLockSite.equals( POS_DOWN  ) ){
			Rectangle	rect = GetLockOnArea();
			g.drawLine( rect.x               , rect.y, rect.x               , rect.y+rect.height );
			g.drawLine( rect.x + rect.width  , rect.y, rect.x + rect.width  , rect.y+rect.height );
		}
		else if( m_posLockSite.equals( POS_LEFT ) || m_posLockSite.equals( POS_RIGHT ) ){
			Rectangle	rect = GetLockOnArea();
			g.drawLine( rect.x               , rect.y, rect.x + rect.width, rect.y);
			g.drawLine( rect.x               , rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
		}
		else if( m_posLockSite.equals( POS_UPLEFT ) || m_posLockSite.equals( POS_DOWNLEFT ) ||
				 m_posLockSite.equals( POS_UPRIGHT ) || m_posLockSite.equals( POS_DOWNRIGHT ) ){
			Area2	area = GetLockOnArea2();
			if(area != null){
				for(int i=0;i<2;i++){
					g.drawLine( area.pos[i].x, area.pos[i].y, area.epos[i].x, area.epos[i].y );
				}
			}
		}

		return;
	}
	/**
	 * Builds a diagonal strip from two lines starting 5 pixels above and below the center and
	 * running at 45 degrees to the left edge, or to x = 319 for the right-hand sites. For UPLEFT
	 * with the center at (100,150), it gives (100,145) to (0,45) and (100,155) to (0,55). Returns
	 * null for the four straight sites.
	 */
	private Area2 GetLockOnArea2()
	{
		Area2	area2 = new Area2( m_posLockSite );

		if( m_posLockSite.equals( POS_UPLEFT ) ){
			for(int i=-5;i<=5;i+=10){
				int	x = m_posCenter.x;
				int	y = m_posCenter.y + i;
				area2.AddPoint( x, y, 0, y - x );
			}
		}
		else if( m_posLockSite.equals( POS_DOWNLEFT ) ){
			for(int i=-5;i<=5;i+=10){
				int	x = m_posCenter.x;
				int	y = m_posCenter.y + i;
				area2.AddPoint( x, y, 0, y + x );
			}
		}
		else if( m_posLockSite.equals( POS_UPRIGHT ) ){
			for(int i=-5;i<=5;i+=10){
				int	x = m_posCenter.x;
				int	y = m_posCenter.y + i;
				area2.AddPoint( x, y, 319, y - ( Homing.WIDTH_WINDOW - x - 1 ));
			}
		}
		else if( m_posLockSite.equals( POS_DOWNRIGHT ) ){
			for(int i=-5;i<=5;i+=10){
				int	x = m_posCenter.x;
				int	y = m_posCenter.y + i;
				area2.AddPoint( x, y, 319, y + Homing.WIDTH_WINDOW - x - 1 );
			}
		}
		else return null;

		return area2;
	}
	public void Draw( Graphics g )
	{
		if( IsExist() == true ){
			DrawLockOnSite( g );

			if( m_bActive == true ){
				// Damege sets the counter to 1, and each Draw advances it. A spark is added on
				// even counts below 30, up to 5 pixels from the center on each axis.
				if( m_iHitBulletCounter > 0 ){
					m_iHitBulletCounter++;
					if( ( ( m_iHitBulletCounter % 2 ) == 0 ) && ( m_iHitBulletCounter < 30 ) ){
						Object[]	obj = new Object[2];
						Point		pos = new Point( m_posCenter );
						pos.x += (int)( m_rndHitBullet.nextDouble() * 11 ) -5;
						pos.y += (int)( m_rndHitBullet.nextDouble() * 11 ) -5;
						obj[0] = pos;
						obj[1] = new Int(0);
						m_vecHitBullet.addElement( obj );
					}
					for(int i=0;i<m_vecHitBullet.size();i++){
						Object[]	obj = (Object[])m_vecHitBullet.elementAt( i );
						Point pos  = (Point)obj[0];
						Int   num  = (Int)  obj[1];
						S.P.PatCenterPut( g, pos, Homing.PAT_HITBULLET, num.intValue() / 2 );
						// Each spark shows one pattern frame per two Draws and is removed after
						// its last frame. The index is stepped back so the next element is not
						// skipped.
						if( num.add( 1 ).intValue() / 2 >= S.P.GetVectorSize( Homing.PAT_HITBULLET ) ){
							m_vecHitBullet.removeElementAt( i );
							i--;
						}
					}
					// The effect ends only once 30 counts have passed and every spark has
					// finished.
					if( ( m_iHitBulletCounter >= 30 ) && ( m_vecHitBullet.size() == 0 ) ){
						m_iHitBulletCounter = 0;
					}
				}
				S.P.PatCenterPut( g, m_posCenter, Homing.PAT_MYCHAR, GetHeadToInt(m_posHead) );
			}
			else if( m_iEnd == 0 ){
				S.P.PatCenterPut( g, m_posCenter, Homing.PAT_EXPLOSION_LARGE, m_iExplosionNum / 2 );
				m_iExplosionNum++;
				if( m_iExplosionNum / 2 >= S.P.GetVectorSize( Homing.PAT_EXPLOSION_LARGE ) ){
					m_bExist = false;
					m_iEnd = 1;
				}
			}
		}
		
		// Life bar of 12 cells, 4 pixels each, starting at x = 252. Lost points are drawn red on
		// the left and the rest yellow on the right.
		if( m_iHitPoint < MAX_HITPOINT ){
			g.setColor( Color.red );
			g.fillRect( 252, 300, ( MAX_HITPOINT - m_iHitPoint ) * 4, 8 );
		}
		if( m_iHitPoint > 0 ){
			// At 3 points or fewer, m_iHitPointBright flips between 0 and 1 on each Draw, so the
			// bar alternates between orange and yellow.
			if( m_iHitPoint <= 3 ){
				m_iHitPointBright++;
				if( m_iHitPointBright > 1 ) m_iHitPointBright = 0;
			}
			if( ( m_iHitPoint <= 3 ) && ( m_iHitPointBright != 0 ) ){
				g.setColor( new Color( 255, 102, 0 ) );
			}
			else {
				g.setColor( Color.yellow );
			}
			g.fillRect( 252 + ( MAX_HITPOINT - m_iHitPoint ) * 4, 300, m_iHitPoint * 4, 8 );
		}

		g.setColor( Color.yellow );
		g.setFont( m_fntScore );
		// Pads with zeros and keeps the last five characters: 42 becomes "00042", and 123456 shows
		// as "23456".
		String str = "0000" + String.valueOf( m_iScore );
		g.drawString( str.substring( str.length() - 5 ) , 20, 20);

	}

	public void Action()
	{
		if( ! IsActive() ) return;
		if( ! IsExist() ) return;

		int	iSpeed = 4;
		Point	pos = new Point( 0, 0 );

		// Several key slots feed each direction, and some slots count toward two of them (18 is
		// left and up), which gives diagonals. Opposite keys cancel out.
		if( S.A.m_bPushKeys[ 0] ||		// 左へ
			S.A.m_bPushKeys[ 4] ||
			S.A.m_bPushKeys[14] ||
			S.A.m_bPushKeys[18] ||
			S.A.m_bPushKeys[20] ||
			S.A.m_bPushKeys[22] ||
			S.A.m_bPushKeys[24] ){
			pos.x--;
		}
		if( S.A.m_bPushKeys[ 1] ||		// 右へ
			S.A.m_bPushKeys[ 5] ||
			S.A.m_bPushKeys[15] ||
			S.A.m_bPushKeys[19] ||
			S.A.m_bPushKeys[21] ||
			S.A.m_bPushKeys[23] ||
			S.A.m_bPushKeys[25] ){

			pos.x++;
		}

		if( S.A.m_bPushKeys[ 2] ||		// 上へ
			S.A.m_bPushKeys[ 6] ||
			S.A.m_bPushKeys[16] ||
			S.A.m_bPushKeys[18] ||
			S.A.m_bPushKeys[19] ||
			S.A.m_bPushKeys[23] ||
			S.A.m_bPushKeys[22] ){
			pos.y--;
		}

		if( S.A.m_bPushKeys[ 3] ||		// 下へ
			S.A.m_bPushKeys[ 7] ||
			S.A.m_bPushKeys[17] ||
			S.A.m_bPushKeys[20] ||
			S.A.m_bPushKeys[21] ||
			S.A.m_bPushKeys[24] ||
			S.A.m_bPushKeys[25] ){
			pos.y++;
		}

		// Heading changes only while a move key is held, so the ship keeps facing its last
		// direction when idle.
		if( ! pos.equals( POS_NULL ) ){
			m_posHead = new Point( pos );
		}

		int	dx = m_posCenter.x + pos.x * iSpeed;
		int	dy = m_posCenter.y + pos.y * iSpeed;

		// If the full move is rejected, the x-only and then the y-only move is tried, so the ship
		// slides along an edge instead of stopping.
		if( CheckMapIn( new Point( dx, dy ) ) ){
			m_posCenter.x = dx;
			m_posCenter.y = dy;
		}
		else if( CheckMapIn( new Point( dx, m_posCenter.y ) ) ){
			m_posCenter.x = dx;
		}
		else if( CheckMapIn( new Point( m_posCenter.x, dy ) ) ){
			m_posCenter.y = dy;
		}

		pos = new Point( 0, 0 );						// ロックオン部分

		if( S.A.m_bPushKeys[ 8] ||		// 左がロックオン部分
			S.A.m_bPushKeys[26] ||
			S.A.m_bPushKeys[28] ){
			pos.x--;
		}

		if( S.A.m_bPushKeys[ 9] ||		// 右がロックオン部分
			S.A.m_bPushKeys[27] ||
			S.A.m_bPushKeys[29] ){

			pos.x++; 
		}

		if( S.A.m_bPushKeys[10] ||		// 上がロックオン部分
			S.A.m_bPushKeys[26] ||
			S.A.m_bPushKeys[27] ){

			pos.y--; 
		}

		if( S.A.m_bPushKeys[11] ||		// 下がロックオン部分
			S.A.m_bPushKeys[28] ||
			S.A.m_bPushKeys[29] ){

			pos.y++;
		}

		// Without a lock-on key, the previous lock-on site stays selected.
		if( (pos.x != 0) || (pos.y != 0) ){
			m_posPrevLockSite = new Point( m_posLockSite );
			m_posLockSite = new Point( pos );
		}

		LockOn();
		m_oposLockSite = new Point( m_posLockSite );

		if( S.A.IsPushShot() == true ){
			Fire();
		}

		CheckFire();
		return;
	}
	private void CheckFire()
	{
		if( m_bFiring == false ) return;

		// The volley ends when every planned laser has been launched.
		if( m_iAMOFFireLaser == 0 ) {
			m_bFiring =false;
			return ;
		}

		m_iFiringCounter++;
		if( m_iFiringCounter > INTERVAL_FIRE ){
			m_iFiringCounter = 0;
			double	dAngle = HeadToAngle( m_posHead );

			// The first laser goes straight along the heading, and later ones are spread randomly
			// by up to π/6 either way.
			if( m_iAMOFLaser > 0 ){
				dAngle += ( m_rndFire.nextDouble() - 0.5 ) * 2 * Math.PI / 6;
			}

			// If the laser pool is full, the counts stay unchanged and the launch is retried two
			// steps later.
			if( S.A.m_Lasers.SetObject( "HomingLaser1", 
								 m_posCenter, new Double( dAngle ) ) ){
				m_iAMOFLaser++;
				m_iAMOFFireLaser--;
			}	
		}
	}
	private void Fire()
	{
		// A new volley starts only when no laser from the last one is still flying.
		if( ( m_iAMOFLaser > 0 ) ||
			( m_bFiring == true ) ) return;

		m_bFiring = true;
		m_iFiringCounter = 0;
		// One laser per lock used: with 6 locks allowed and 2 left, 4 lasers are fired.
		m_iAMOFFireLaser = m_iMaxLockOn - m_iNowLockOnRest;

		return;
	}
	private void LockOn()
	{
		Rectangle	rect;
		Vector	vecData;

		// Locks are frozen during a volley, so targets cannot change while lasers are launched.
		if( m_bFiring == true ) return;

		vecData = new Vector();
		vecData.addElement( new Integer( m_iNowLockOnRest ) );

		rect = GetLockOnArea();
		if( rect != null ){
			vecData.addElement( rect );
		}
		else{
			Area2	area2 = GetLockOnArea2();
			if( area2 == null ) return;

			vecData.addElement( area2 );
		}

		Integer	iTmp;
		// The enemies receive the number of locks left and the area, and return the new number
		// left. A null result leaves the count unchanged.
		iTmp = (Integer)S.A.m_Enemys.Data( "CheckLockOn", vecData );

		if( iTmp != null ){
			m_iNowLockOnRest = iTmp.intValue();
		}

		return;
	}

	public boolean SetObject( String _str , Point _pos, Object _obj)
	{
		if( !super.SetObject( _str, _pos, _obj ) ) return false;

		m_posLockSite = new Point( POS_UP );
		m_oposLockSite = new Point( m_posLockSite );

		m_dimSize = new Dimension( 14, 14 );
		m_dimCore = new Dimension( 14, 14 );

		m_iMaxLockOn = 6;
		m_iNowLockOnRest = m_iMaxLockOn;
		m_iAMOFLaser = 0;
		m_bFiring = false;
		m_iEnd = 0;
		// Fixed seeds make the spread angles and spark positions repeat the same way each run.
		m_rndFire = new Random( 5 );
		m_rndHitBullet = new Random( 10 );

		return true;
	}
	public void GameStart( boolean _bNewGame)
	{
		// A continued game keeps its life and score.
		if( ! _bNewGame ) return;

		m_iHitPoint = MAX_HITPOINT;
		m_iScore = 0;
		m_iHitPointBright = 0;
	}
	public void StageStart()
	{
		// Restores half of the lost life, rounded up: 5 of 12 gains (8/2) = 4 to reach 9, and a
		// full bar gains (1/2) = 0.
		m_iHitPoint += (MAX_HITPOINT - m_iHitPoint + 1) / 2;
		if( m_iHitPoint > MAX_HITPOINT ) m_iHitPoint = MAX_HITPOINT;
	}

	/**
	 * Straight lock-on area: an 8-pixel-wide strip from the ship's center to the window edge in
	 * the chosen direction.
	 */
	private Rectangle GetLockOnArea()
	{
		if( m_posLockSite.equals( POS_UP ) ){
			return new Rectangle( m_posCenter.x - 4, 0, 8, m_posCenter.y);
		}
		else if( m_posLockSite.equals( POS_DOWN ) ){
			return new Rectangle( m_posCenter.x - 4, m_posCenter.y, 8, Homing.HEIGHT_WINDOW - m_posCenter.y -1);
		}
		else if( m_posLockSite.equals( POS_LEFT ) ){
			return new Rectangle( 0, m_posCenter.y - 4, m_posCenter.x, 8);
		}
		else if( m_posLockSite.equals( POS_RIGHT ) ){
			return new Rectangle( m_posCenter.x, m_posCenter.y - 4, Homing.WIDTH_WINDOW - m_posCenter.x -1, 8);
		}

		return null;
	}

	/**
	 * Message entry point for other objects. Only "CheckMaxLockOn" returns a value, true when no
	 * locks are left.
	 */
	public Object Data( String _str, Object _obj )
	{
		if( _str.equals( "DeleteLaser" ) ){
			DeleteLaser();
		}
		else if( _str.equals( "LockOnRelease" ) ){
			LockOnRelease();
		}
		else if( _str.equals( "CheckMaxLockOn" ) ){
			return CheckMaxLockOn();
		}
		else if( _str.equals( "AddScore" ) ){
			AddScore( ((Integer)_obj).intValue() );
		}

		return null;
	}

	private void AddScore( int _i )
	{
		m_iScore += _i;
	}
	private void DeleteLaser()
	{
		// Called once per removed laser, so the next Fire is allowed once this reaches zero.
		m_iAMOFLaser--;
	}

	private void LockOnRelease()
	{
		m_iNowLockOnRest++;
	}

	private Boolean CheckMaxLockOn()
	{
		return new Boolean( m_iNowLockOnRest == 0 );
	}

	public void Damege( int _iPower )
	{
		// Each hit costs one point, whatever _iPower is.
		m_iHitPoint --;
		if( m_iHitPoint == 0 ){
			m_iHitBulletCounter = 0;
			Death();
		}
		else {
			m_iHitBulletCounter = 1;
			// A fresh spark list is created on each hit, so any sparks still showing are dropped.
			m_vecHitBullet = new Vector();
		}
	}

	private void Death()
	{
		// Stops input and firing. The enemies are told to release all locks.
		m_bActive = false;
		m_iExplosionNum = 0;
		S.A.m_Enemys.Data( "AllLockOnRelease" );

		return;
	}
}
