/*
 * Keeps a fixed pool of homing laser beams, each a trail of points whose newest point is its head.
 * SetObject puts a new Laser in the first free slot, which takes its target from the enemies and
 * its start angle from the caller. Each Action turns the head toward the target's center, adds a
 * point 8 pixels ahead, keeps at most 18 points and tests the newest 6 for hits. Deleting a laser
 * tells MyChar and the enemies. Its trail then shrinks by one point per step, and the slot is
 * freed once fewer than two points remain.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class Lasers extends ObjectAll
{
	private static final	int		LEN_LASER = 18;		// レーザーの長さ
	private static final	int		HIT_LASER = 6;			// レーザー当たり判定の長さ
	private static final	int		AMOF_COLOR		= 5;
	/**
	 * Number of trail segments each color band in Draw spans.
	 */
	private static final	int		LASER_COLOR_LEN	= 3;
	private static final	Color[]		LASER_COLOR		= 
		{												// レーザーの色
			Color.cyan,
			new Color( 0, 204, 204 ),
			new Color( 0, 153, 153 ),
			new Color( 0, 102, 102 ),
			new Color(  0,  51,  51 )
		};											
	private static final	int		SPEED_LASER = 8;		// 一回の移動で何ドット進むか

	public Lasers( int _iAMOFObjects )
	{
		super( _iAMOFObjects );
	}

	/**
	 * Returns false without creating anything when every slot still holds an existing laser.
	 */
	public boolean SetObject( String _str, Point _pos, Object _obj )
	{
		int	iNum = SearchVoid();
		if( iNum < 0 ) return false;

		m_pgObjects[iNum] = new Lasers.Laser();
		m_pgObjects[iNum].SetObject( _str, _pos, _obj );

		return true;
	}

	public void StageStart()
	{
		ClearAll();
	}

	private class Laser extends ObjectBase
	{
		private Color			m_clrFirst;
		private Vector		m_vecPoints;
		private double			m_dAngle;			// 角度
		private boolean		m_bExist;
		/**
		 * Index of the homed enemy, or a negative value when the laser flies without a target.
		 */
		private int			m_iTargetNum;
		/**
		 * Steering strength, raised by one every m_iNearTime steps, so the turn grows sharper the
		 * longer the laser flies.
		 */
		private int			m_iNearPower;
		private int			m_iNearTime;
		private int			m_iNearCounter;
		private boolean		m_bDelete;

		public void Action()
		{
			// A deleted laser stops moving and loses its oldest point each step, so the tail
			// catches up with the head before the slot is freed.
			if( m_bDelete == true ){							// 削除
				if( m_vecPoints.size() < 2 ){
					m_bExist = false;
				}
				else{
					m_vecPoints.removeElementAt( 0 );
				}
				return;
			}

			m_iNearCounter++;
			if( m_iNearCounter >= m_iNearTime ){
				m_iNearPower++;
				m_iNearCounter = 0;
			}

			Point	posTrue = (Point)m_vecPoints.lastElement();
			double	dTrueAngle = m_dAngle;

			if( m_iTargetNum >= 0 ){
				// A null center means the target is gone, so the laser stops homing and keeps its
				// current heading.
				Point	posChar = (Point)S.A.m_Enemys.Data( "GetCenterPos" , new Integer( m_iTargetNum ) );
				if( posChar != null ){
					int	iDX = posChar.x - posTrue.x;
					int	iDY = posChar.y - posTrue.y;
					if(( iDX != 0 ) || ( iDY != 0 )){
						dTrueAngle = Math.atan2( iDY, iDX );
					}
				}
				else{
					m_iTargetNum = -1;
				}
			}

			double	dSub = dTrueAngle - m_dAngle;
			double	dSub2;

			// dSub2 is the same turn taken the other way round the circle. For dSub = 4.0, dSub2 ≈
			// -2.28, which is the shorter turn and so is the one used.
			if( dSub >= 0 ){
				dSub2 = dSub - (2*Math.PI);
			}
			else{
				dSub2 = dSub + (2*Math.PI);
			}
			if( Math.abs( dSub ) < Math.abs( dSub2 ) ){
				// Turns by the fraction (1+p)/(20+p) of the gap: 1/20 at p = 0, 2/21 after four
				// steps.
				m_dAngle += dSub * ( 1 + m_iNearPower ) / ( 20 +m_iNearPower );
			}
			else{
				m_dAngle += dSub2 * ( 1 + m_iNearPower ) / ( 20 +m_iNearPower );
			}
			m_dAngle = ObjectBase.AngleAdjust( m_dAngle );

			Point	pos = new Point(
				(int)(posTrue.x + SPEED_LASER * Math.cos( m_dAngle ) ),
				(int)(posTrue.y + SPEED_LASER * Math.sin( m_dAngle ) ) );

			m_vecPoints.addElement( pos );

			if( m_vecPoints.size() > LEN_LASER ){
				m_vecPoints.removeElementAt( 0 );
			}

			// Only untargeted lasers are removed on leaving the window, so a homing laser may arc
			// outside it and return.
			if(( m_iTargetNum == -1 ) && 
				( ( pos.x < 0 ) || ( pos.x >= Homing.WIDTH_WINDOW ) || ( pos.y < 0 ) || ( pos.y >= Homing.HEIGHT_WINDOW ) ) ){
				DeleteLaser();
			}
			else{
				Attack();
			}
		}

		private void Attack()
		{
			if( m_iTargetNum < 0 ) return;

			boolean	bDeleteLaser;
			Vector	vecAttackPos = new Vector();

			// The list passed to CheckHit holds the target index first, then up to six trail
			// points, newest first.
			vecAttackPos.addElement( new Integer( m_iTargetNum ) );
			for(int i=0;i<HIT_LASER;i++){
				int	iNum = m_vecPoints.size()-i-1;
				if(iNum < 0){
					break;
				}
				vecAttackPos.addElement( m_vecPoints.elementAt( iNum ) );
			}

			bDeleteLaser = S.A.m_Enemys.CheckHit( vecAttackPos, 1 );

			if( bDeleteLaser == true ){
				DeleteLaser();
			}
		}

		private void DeleteLaser()
		{
			m_bDelete = true;
			S.A.m_MyChar.Data( "DeleteLaser", null );

			if( m_iTargetNum >= 0 ){
				S.A.m_Enemys.Data( "CanselTarget", new Integer( m_iTargetNum ) );
			}
		}

		public void Draw( Graphics g )
		{
			if( m_vecPoints.size() > 1 ){
				g.setColor( LASER_COLOR[1] );

				// Draws the last three segments at most in a darker cyan, shifted one pixel in
				// four directions, as an outline around the head.
				for(int i=Math.max(0, m_vecPoints.size()-4);i<m_vecPoints.size()-1;i++){
					Point	pos1 = (Point)m_vecPoints.elementAt( i );
					Point	pos2 = (Point)m_vecPoints.elementAt( i+1 );
					g.drawLine( pos1.x+1, pos1.y,   pos2.x+1, pos2.y );
					g.drawLine( pos1.x,   pos1.y+1, pos2.x,   pos2.y+1 );
					g.drawLine( pos1.x-1, pos1.y,   pos2.x-1, pos2.y );
					g.drawLine( pos1.x,   pos1.y-1, pos2.x,   pos2.y-1 );
				}

				g.setColor( m_clrFirst );
				for(int i=0;i<m_vecPoints.size()-1;i++){
					for(int j=0;j<AMOF_COLOR-1;j++){
						// With 18 points, the color switches at i = 12, 9, 6 and 3. Segments 12 to
						// 16 are cyan, and each earlier band of three is darker. Segments 0 to 2
						// keep m_clrFirst.
						if( i == m_vecPoints.size() - HIT_LASER - (j*LASER_COLOR_LEN) ){
							g.setColor( LASER_COLOR[j] );
						}
					}
					Point	pos1 = (Point)m_vecPoints.elementAt( i );
					Point	pos2 = (Point)m_vecPoints.elementAt( i+1 );
					g.drawLine( pos1.x, pos1.y, pos2.x, pos2.y );
				}
			}
		}

		public boolean IsExist()
		{
			return m_bExist;
		}

		public boolean SetObject( String _str, Point _pos, Object _obj )
		{
			m_iTargetNum = ((Integer)S.A.m_Enemys.Data( "GetLockOnEnemy", null )).intValue();

			m_bExist = true;
			m_dAngle = ((Double)_obj).doubleValue();
			m_vecPoints = new Vector();

			m_vecPoints.addElement( new Point( _pos ) );
			m_iNearPower = 0;
			m_iNearTime = 4;
			m_iNearCounter = 0;
			m_bDelete = false;

			// With these constants, 12, 9, 6 and 3 are all non-negative, so the tail color stays
			// LASER_COLOR[4].
			m_clrFirst = LASER_COLOR[AMOF_COLOR-1];
			for(int i=0;i<AMOF_COLOR-1;i++){
				if( (LEN_LASER - HIT_LASER - i * LASER_COLOR_LEN) < 0 ){
					m_clrFirst = LASER_COLOR[i];
				}
			}

			return true;
		}
	}
}
