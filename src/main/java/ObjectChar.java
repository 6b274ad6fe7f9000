/*
 * Holds the state every character shares and the geometry helpers around it. SetObject must run
 * first: it marks the character as existing and active, stores its center and points its head up.
 * CheckHit then tests points, rectangles, Vectors of them or an Area2 against the core box around
 * that center, and calls the Damege hook on a hit. The direction helpers turn head vectors into an
 * index, an angle or a 256-step heading. The map checks compare the size box with the window
 * bounds from Homing.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/** すべてのキャラが継承するための基底オブジェクト */
abstract public class ObjectChar extends ObjectBase {
	protected ObjectChar() {
	}
	
	/**
	 * Unit steps in screen coordinates, where y grows downward, so up is y = -1.
	 */
	protected static final Point POS_NULL	= new Point( 0, 0);
	protected static final Point POS_UP		= new Point( 0,-1);
	protected static final Point POS_DOWN	= new Point( 0, 1);
	protected static final Point POS_LEFT	= new Point(-1, 0);
	protected static final Point POS_RIGHT	= new Point( 1, 0);
	protected static final Point POS_UPLEFT		= new Point(-1,-1);
	protected static final Point POS_UPRIGHT	= new Point( 1,-1);
	protected static final Point POS_DOWNLEFT	= new Point(-1, 1);
	protected static final Point POS_DOWNRIGHT	= new Point( 1, 1);
	
	// キャラの存在の有無
	protected boolean	m_bExist		= false;
	public boolean IsExist() {
		return m_bExist;
	}
	
	protected Point		m_posCenter;	// 座標
	protected Dimension	m_dimSize;	// 全長
	protected Dimension	m_dimCore;	// コアの長さ
	protected int		m_iHitPoint;	// ヒットポイント
	
	protected boolean	m_bActive;		// 活動しているかどうか
	public boolean IsActive() {
		return m_bActive;
	}
	
	protected Point		m_posHead;		// 頭の位置
	
	/**
	 * オブジェクトの配置
	 * @param iMode	どのオブジェクトか
	 * @param posCenter	座標
	 * @param Obj	追加情報<br>
	 *			iMode	対象
	 */
	public boolean SetObject(String iMode, Point posCenter, Object Obj) {
		m_bExist		= true;
		m_posCenter		= new Point(posCenter);
		// m_dimSize and m_dimCore are not set here, so they must be assigned before CheckHit,
		// GetMyCore or the map checks run.
		m_posHead		= new Point(0,-1);
		m_bActive		= true;
		return true;
	}
	
	// オブジェクトの位置を返す
	public Point GetCenterPos() {
		if(! IsExist()) {
			return null;
		}
		
		return new Point(m_posCenter);
	}
	
	/**
	 * Empty hook that CheckHit calls on Point or Rectangle hits when the damage is positive.
	 */
	protected void Damege(int iDamege) {
	}
	
	// hit checks
	/**
	 * ヒット判定<br>
	 * @return　ヒットなら true 
	 * @param Obj Point, Rectangle, Vector, Area2
	 */
	public boolean CheckHit(Object Obj, int iDamege) {
		if(! m_bActive) {
			return false;
		}
		
		if(! IsExist()) {
			return false;
		}
		
		if(Obj instanceof Vector) {
			// Vectorの時
			Vector	vec	= (Vector)Obj;
			
			// Each element is checked by recursion, and the loop stops at the first hit, so only
			// that element can trigger Damege.
			for(int i = 0; i < vec.size(); i++) {
				if(CheckHit(vec.elementAt(i), iDamege)) {
					return true;
				}
			}
		} else if(Obj instanceof Point) {
			// Pointの時
			Point	pos	= (Point)Obj;

			// Half-open test with integer halves: a core 10 wide centered at x 50 accepts x from
			// 45 to 54.
			if((pos.x >= m_posCenter.x - m_dimCore.width / 2)
						&& (pos.x < m_posCenter.x + m_dimCore.width / 2)
					&& (pos.y >= m_posCenter.y - m_dimCore.height / 2)
						&& (pos.y < m_posCenter.y + m_dimCore.height / 2)) {
				if(iDamege > 0) {
					Damege(iDamege);
				}
				
				return true;
			}
		} else if(Obj instanceof Rectangle) {
			// Rectangleの時
			Rectangle	rect	= (Rectangle)Obj;

			// Boxes that only touch at an edge do not count, because every comparison is strict.
			if((rect.x + rect.width > m_posCenter.x - m_dimCore.width / 2)
						&& (rect.x < m_posCenter.x + m_dimCore.width / 2)
					&& (rect.y + rect.height > m_posCenter.y - m_dimCore.height / 2)
						&& (rect.y < m_posCenter.y + m_dimCore.height / 2)) {
				if(iDamege > 0) {
					Damege(iDamege);
				}

				return true;
			}
		} else if(Obj instanceof Area2) {
			// Area2の時
			return ((Area2)Obj).CheckHit(GetMyCore());
		}
		
		return false;
	}
	
	// 自分のコアを返す
	protected Rectangle GetMyCore() {
		return(new Rectangle(m_posCenter.x - m_dimCore.width / 2, m_posCenter.y - m_dimCore.height / 2,
										m_dimCore.width, m_dimCore.height));
	}

	/**
	 * Returns 0 to 7 clockwise from up, so 1 is up-right and 4 is down; any other vector, POS_NULL
	 * included, gives -1.
	 */
	protected static int GetHeadToInt(Point pos) {
		if(pos.equals(POS_UP)) {
			return 0;
		}
		if(pos.equals(POS_UPRIGHT)) {
			return 1;
		}
		if(pos.equals(POS_RIGHT)) {
			return 2;
		}
		if(pos.equals(POS_DOWNRIGHT)) {
			return 3;
		}
		if(pos.equals(POS_DOWN)) {
			return 4;
		}
		if(pos.equals(POS_DOWNLEFT)) {
			return 5;
		}
		if(pos.equals(POS_LEFT)) {
			return 6;
		}
		if(pos.equals(POS_UPLEFT)) {
			return 7;
		}

		return -1;
	}
	
	// マップ外CHECK
	protected boolean CheckMapOut(Point pos) {
		// True only when the size box lies wholly outside the window: center x -10 with width 30
		// still reaches x 5, so it is not out.
		if(		(pos.x + m_dimSize.width / 2 > 0)
					&& (pos.x - m_dimSize.width / 2 < Homing.WIDTH_WINDOW)
				&& (pos.y + m_dimSize.height / 2 > 0)
					&& (pos.y - m_dimSize.height / 2 < Homing.HEIGHT_WINDOW)
		) {
			return false;
		}
		
		return true;
	}

	// マップの中にいるかCHECK
	protected boolean CheckMapIn(Point pos) {
		// True only when the whole size box fits, and touching the border still counts.
		if(		(pos.x - m_dimSize.width / 2 >= 0)
					&& (pos.x + m_dimSize.width / 2 <= Homing.WIDTH_WINDOW)
				&& (pos.y - m_dimSize.height / 2 >= 0)
					&& (pos.y + m_dimSize.height / 2 <= Homing.HEIGHT_WINDOW)
		) {
			return true;
		}
		
		return false;
	}
	
	// 方向からラジアンへ変換
	protected static double HeadToAngle(Point posHead) {
		return(Math.atan2(posHead.y, posHead.x));
	}
	
	// ラジアンを256度に換算
	protected static int RadTo256Deg(double d) {
		// Wraps negatives into 0..2PI so that the cast and mask give 0..255, with 256 steps per
		// turn: PI/2 gives 64, and -PI/2 becomes 3PI/2 and gives 192.
		while(d < 0) {
			d += Math.PI * 2;
		}
		
		return((int)(d * 128 / Math.PI)&0xff);
	}
}
