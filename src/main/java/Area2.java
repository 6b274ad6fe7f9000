/*
 * Stores two line segments, each with a start and end point, plus a reference point. It tests
 * whether the left or right edge of a rectangle touches the band between the segments. CheckHit
 * first reorders the segments. It then checks each vertical edge against segment 0's x-range and
 * against each segment's line through Upper. The points come either from the five-argument
 * constructor or from two AddPoint calls after the one-point constructor.
 */
import java.awt.Point;
import java.awt.Rectangle;

//
//	シーン遷移エリアクラス Area2
//

public class Area2
{
	//=========================================================================================
	// データ
	//=========================================================================================
	public Point pos[] = new Point[2];	// スタート位置
	public Point epos[] = new Point[2];	// エンド位置
	public Point pp;				// 参照点
	/**
	 * The next free slot for AddPoint starts at 0, and the five-argument constructor does not
	 * advance it, so an AddPoint after that constructor overwrites slot 0. A third AddPoint call
	 * runs past the two-element arrays.
	 */
	public int n;

	//=========================================================================================
	// インターフェース
	//		Area2();					// コンストラクタ
	//		void AddPoint();			// 点追加
	//		boolean CheckHit();			// 当たり判定
	//=========================================================================================

	//-----------------------------------------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------------------------------------
	// 引数：スタート位置を２点、エンド位置を２点、参照点
	//-----------------------------------------------------------------------------------------

	public Area2( Point spos1, Point spos2, Point epos1, Point epos2, Point parapoint )
	{
		pos[0] = new Point(spos1);
		pos[1] = new Point(spos2);
		epos[0] = new Point(epos1);
		epos[1] = new Point(epos2);
		pp = new Point(parapoint);
	}

	public Area2( Point parapoint )
	{
		pp = new Point(parapoint);
	}

	//-----------------------------------------------------------------------------------------
	// 範囲追加
	//-----------------------------------------------------------------------------------------

	public void AddPoint( Point spos, Point epos )
	{
		this.pos[n] = new Point(spos);
		this.epos[n] = new Point(epos);
		n++;
	}

	public void AddPoint( int spos_x, int spos_y, int epos_x, int epos_y )
	{
		this.pos[n] = new Point(spos_x, spos_y);
		this.epos[n] = new Point(epos_x, epos_y);
		n++;
	}

	//-----------------------------------------------------------------------------------------
	// 整列（スタート位置が左になるように入れ替える）
	//-----------------------------------------------------------------------------------------

	private void Adjust()
	{
		Point buff;
		// Only segment 0's direction is tested, yet both segments are swapped together, so the two
		// segments must run the same way.
		if( pos[0].x > epos[0].x )
		{
			for( int i=0;i<2;i++ )
			{
				buff = pos[i];
				pos[i] = epos[i];
				epos[i] = buff;
			}
		}
		else {
			return;
		}
	}

	//-----------------------------------------------------------------------------------------
	// 当たり判定
	//-----------------------------------------------------------------------------------------

	public boolean CheckHit( Rectangle myrect )
	{
		Adjust();
		// 左辺・右辺で判定
		if( CheckHit2( myrect.x, myrect.y, myrect.x, myrect.y+myrect.height-1 ) )
		{
			return true;
		}
		if( CheckHit2( myrect.x+myrect.width-1, myrect.y, myrect.x+myrect.width-1, myrect.y+myrect.height-1 ) )
		{
			return true;
		}
		return false;
	}

	private boolean CheckHit2( int my_x1, int my_y1, int my_x2, int my_y2 )
	{
		// Only the edge's x is compared, and only with segment 0's x-range; segment 1's range is
		// not consulted.
		if( my_x1 < pos[0].x || my_x1 > epos[0].x )
		{
			// there is no possibility of hitting
			return false;
		}
		if( Upper(0,my_x1,my_y1) >= 0 && Upper(1,my_x1,my_y1) <= 0 )
		{
			return true;
		}
		else if( Upper(0,my_x2,my_y2) >= 0 && Upper(1,my_x2,my_y2) <= 0 )
		{
			return true;
		}
		else if( Upper(0,my_x1,my_y1) <= 0 && Upper(1,my_x2,my_y2) >= 0 )
		{
			return true;
		}
		return false;
	}

	//-----------------------------------------------------------------------------------------
	// 上か下か
	//-----------------------------------------------------------------------------------------

	private int Upper( int n, int x, int y )
	{
		// Compares y with the line's y at x using integer arithmetic. For example, with pos (0,0),
		// epos (10,5) and point (4,3), 5*4/10 = 2 and 3 > 2, so the result is 1. A segment needs
		// distinct end x values, since the x span is a divisor.
		if(
			y - pos[n].y > (epos[n].y-pos[n].y)*(x-pos[n].x)/(epos[n].x-pos[n].x)
		)
		{
			return 1;
		}
		else if(
			y - pos[n].y == (epos[n].y-pos[n].y)*(x-pos[n].x)/(epos[n].x-pos[n].x)
		)
		{
			return 0;
		}
		else
		{
			return -1;
		}
	}
}
