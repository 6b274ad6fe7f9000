/*
 * Manages a fixed-size pool of enemy shots held in the inherited m_pgObjects array and created by
 * command name. SetObject claims a free slot, builds one of five size variants, and passes the
 * launch point and angle to Bullet.SetObject. Each shot flies in a straight line from its launch
 * point and is dropped when it leaves the map. On touching S.A.m_MyChar it turns inactive, plays a
 * hit animation, and clears every other active shot here and in S.A.m_Enemys. Data exposes
 * clearing and an empty-pool check by string command.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

//////////////////////////////////////////////////////////////////////
//  クラス EnemyBullets
//////////////////////////////////////////////////////////////////////

public class EnemyBullets extends ObjectAll
{
	/////////////////////////////////////////////////////////////////
	//  クラス EnemyBullets::NormalBullet
	/////////////////////////////////////////////////////////////////
	private class NormalBullet extends Bullet
	{
		//=========================================================================================
		// インターフェース
		//		boolean SetObject();		// オブジェクトをセット
		//=========================================================================================


		//-----------------------------------------------------------------------------------------
		// オブジェクトをセットする
		//-----------------------------------------------------------------------------------------

		public boolean SetObject( String com, Point pos, Object obj )
		{
			if( !super.SetObject( com, pos, obj ) )	// 基本クラスのSetObjectを呼び出す
			{
				return false;
			}

			// These are set after the base call, which assigns 2x2 sizes; setting them before it
			// would let the base values win. The variants differ only in pattern and in square
			// size: 2, 6, 10, 14 or 18.
			m_iPatNum = Homing.PAT_NORMAL_BULLET;
			m_dimSize = new Dimension( 2, 2 );
			m_dimCore = new Dimension( 2, 2 );

			return true;
		}
	}

	private class LargeBullet extends Bullet
	{
		//=========================================================================================
		// インターフェース
		//		boolean SetObject();		// オブジェクトをセット
		//=========================================================================================


		//-----------------------------------------------------------------------------------------
		// オブジェクトをセットする
		//-----------------------------------------------------------------------------------------

		public boolean SetObject( String com, Point pos, Object obj )
		{
			if( !super.SetObject( com, pos, obj ) )	// 基本クラスのSetObjectを呼び出す
			{
				return false;
			}

			// The 6x6 core also sizes the hit rectangle that Attack builds.
			m_iPatNum = Homing.PAT_LARGE_BULLET;
			m_dimSize = new Dimension( 6, 6 );
			m_dimCore = new Dimension( 6, 6 );

			return true;
		}
	}

	private class HugeBullet extends Bullet
	{
		//=========================================================================================
		// インターフェース
		//		boolean SetObject();		// オブジェクトをセット
		//=========================================================================================


		//-----------------------------------------------------------------------------------------
		// オブジェクトをセットする
		//-----------------------------------------------------------------------------------------

		public boolean SetObject( String com, Point pos, Object obj )
		{
			if( !super.SetObject( com, pos, obj ) )	// 基本クラスのSetObjectを呼び出す
			{
				return false;
			}

			m_iPatNum = Homing.PAT_HUGE_BULLET;
			m_dimSize = new Dimension( 10, 10 );
			m_dimCore = new Dimension( 10, 10 );

			return true;
		}
	}

	private class GigaBullet extends Bullet
	{
		//=========================================================================================
		// インターフェース
		//		boolean SetObject();		// オブジェクトをセット
		//=========================================================================================


		//-----------------------------------------------------------------------------------------
		// オブジェクトをセットする
		//-----------------------------------------------------------------------------------------

		public boolean SetObject( String com, Point pos, Object obj )
		{
			if( !super.SetObject( com, pos, obj ) )	// 基本クラスのSetObjectを呼び出す
			{
				return false;
			}

			m_iPatNum = Homing.PAT_GIGA_BULLET;
			m_dimSize = new Dimension( 14, 14 );
			m_dimCore = new Dimension( 14, 14 );

			return true;
		}
	}

	private class TeraBullet extends Bullet
	{
		//=========================================================================================
		// インターフェース
		//		boolean SetObject();		// オブジェクトをセット
		//=========================================================================================


		//-----------------------------------------------------------------------------------------
		// オブジェクトをセットする
		//-----------------------------------------------------------------------------------------

		public boolean SetObject( String com, Point pos, Object obj )
		{
			if( !super.SetObject( com, pos, obj ) )	// 基本クラスのSetObjectを呼び出す
			{
				return false;
			}

			m_iPatNum = Homing.PAT_TERA_BULLET;
			m_dimSize = new Dimension( 18, 18 );
			m_dimCore = new Dimension( 18, 18 );

			return true;
		}
	}

	/**
	 * Holds the behavior shared by all five variants. m_iPatNum is never assigned here, so the
	 * variant subclasses supply the drawn pattern.
	 */
	private class Bullet extends ObjectChar
	{
		//=========================================================================================
		// データ
		//=========================================================================================
		private Point m_posFirst;

		// 向き
		private double m_dAngle;
		// 経過時間
		private int m_iCounter;
		// 消滅動作
		private int m_iDrawNum;

		// パターン Number
		protected int m_iPatNum;

		//=========================================================================================
		// インターフェース
		//		boolean SetObject();		// オブジェクトをセット
		//		void Draw();				// 描画
		//		void Action();				// 動作
		//		void Attack()				// 攻撃
		//		void Delete	()				// 削除
		//=========================================================================================


		//-----------------------------------------------------------------------------------------
		// オブジェクトをセットする
		//-----------------------------------------------------------------------------------------

		public boolean SetObject( String com, Point pos, Object obj )
		{
			// obj must be a Double holding the heading in radians, because Action feeds it to
			// Math.cos and Math.sin; any other type fails the cast.
			if( !super.SetObject( com, pos, obj ) )	// 基本クラスのSetObjectを呼び出す
			{
				return false;
			}

			// 当たり判定のサイズ
			m_dimSize = new Dimension( 2, 2 );
			m_dimCore = new Dimension( 2, 2 );

			// 発射位置
			m_posFirst = new Point( pos );

			// 向き
			m_dAngle = ((Double)obj).doubleValue();

			// 経過時間
			m_iCounter = 0;

			return true;
		}

		//-----------------------------------------------------------------------------------------
		// 描画
		//-----------------------------------------------------------------------------------------

		public void Draw( Graphics g )
		{
			// An inactive bullet has been hit, so it steps through the PAT_HITBULLET frames, one
			// per draw, starting from the index that Attack resets.
			if( !m_bActive )		// 消滅動作
			{
				S.P.PatCenterPut( g, m_posCenter, Homing.PAT_HITBULLET, m_iDrawNum );
				m_iDrawNum ++;
				if( m_iDrawNum > S.P.GetVectorSize(Homing.PAT_HITBULLET) )
				{
					// The bullet stops existing once the frame counter passes the count reported
					// for the hit pattern.
					m_bExist = false;
				}
			}
			else {
				// 本体
				S.P.PatCenterPut( g, m_posCenter, m_iPatNum );
			}
		}

		//-----------------------------------------------------------------------------------------
		// 動作
		//-----------------------------------------------------------------------------------------

		public void Action()
		{
			if( !m_bActive )		// 消滅動作
			{
				// While the hit animation plays, the bullet stays where it was hit and no longer
				// tests for hits.
				return;
			}

			// まっすぐ飛ぶだけ
			m_iCounter ++;

			// 新しい位置を計算
			m_posCenter.x = (int)(m_posFirst.x + Math.cos( m_dAngle )*m_iCounter*6);
			// The position is recomputed from the launch point on each tick, so rounding never
			// accumulates. The speed is 6 per tick; for example, angle 0 at counter 3 gives the
			// launch x plus 18.
			m_posCenter.y = (int)(m_posFirst.y + Math.sin( m_dAngle )*m_iCounter*6);

			// マップ外
			if( CheckMapOut( m_posCenter ) )
			{
				// Leaving the map removes the bullet without an animation, though Attack still
				// runs on this tick.
				m_bExist = false;
			}

			// 攻撃
			Attack();
		}

		//-----------------------------------------------------------------------------------------
		// 攻撃
		//-----------------------------------------------------------------------------------------

		public void Attack()
		{
			// 当たり判定の領域
			Rectangle rectMine = new Rectangle(
				m_posCenter.x-m_dimCore.width/2,
				m_posCenter.y-m_dimCore.height/2,
				m_dimCore.width,
				m_dimCore.height
			);

			// The test rectangle is the core size centred on m_posCenter; for example, a 6x6 core
			// at (100,50) spans x from 97 to 102.
			if( S.A.m_MyChar.CheckHit( rectMine, 1 ) )
			{
				// 消滅
				m_bActive = false;
				// Clearing this bullet's active flag first matters, because DeleteAllBullets only
				// removes active bullets. This bullet therefore survives to finish its hit
				// animation while every other shot vanishes at once.
				m_iDrawNum = 0;

				// 弾も消す
				S.A.m_EnemyBullets.Data( "DeleteAllBullets" );
				// 敵側の弾も消す
				S.A.m_Enemys.Data( "DeleteAllBullets" );
			}
		}

		//-----------------------------------------------------------------------------------------
		// 削除
		//-----------------------------------------------------------------------------------------

		public void Delete()
		{
			// Removes the bullet at once, skipping the animation used after a hit.
			m_bExist = false;
		}
	}

	//=========================================================================================
	// インターフェース
	//		EnemyBullets();				// コンストラクタ
	//		void StageStart();			// ステージ開始
	//		boolean SetObject();		// オブジェクトをセット
	//		Object Data();				// データを取得
	//=========================================================================================


	//-----------------------------------------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------------------------------------

	public EnemyBullets( int amof )
	{
		// 基本クラスのコンストラクタを呼びだす
		super( amof );
	}

	//-----------------------------------------------------------------------------------------
	// ステージ開始
	//-----------------------------------------------------------------------------------------

	public void StageStart()
	{
		// すべてのオブジェクトを削除
		ClearAll();
	}

	//-----------------------------------------------------------------------------------------
	// オブジェクトをセットする
	//-----------------------------------------------------------------------------------------

	public boolean SetObject( String com, Point pos, Object obj )
	{
		// オブジェクトを探す
		int no = SearchVoid();

		// A full pool drops the request and reports false.
		if(no<0)		// 空オブジェクトなし
		{
			return false;
		}

		// オブジェクトをセット
		if( com.equals("NormalBullet") )
		{
			// A fresh object replaces whatever the free slot held before.
			m_pgObjects[no] = new NormalBullet();
		}
		else if( com.equals("LargeBullet") )
		{
			m_pgObjects[no] = new LargeBullet();
		}
		else if( com.equals("HugeBullet") )
		{
			m_pgObjects[no] = new HugeBullet();
		}
		else if( com.equals("GigaBullet") )
		{
			m_pgObjects[no] = new GigaBullet();
		}
		else if( com.equals("TeraBullet") )
		{
			m_pgObjects[no] = new TeraBullet();
		}
		else
		{
			// An unknown command leaves the slot untouched and reports false.
			return false;
		}
		// The caller gets the bullet's own setup result, which is false when the base SetObject
		// rejects the request.
		return m_pgObjects[no].SetObject( com, pos, obj );
	}

	//-----------------------------------------------------------------------------------------
	// データを取得する
	//-----------------------------------------------------------------------------------------

	public Object Data( String com, Object obj )
	{
		// すべての弾の削除
		if( com.equals("DeleteAllBullets") )
		{
			// After clearing, execution falls through to return null.
			DeleteAllBullets();
		}
		// 全滅チェック
		else if( com.equals("CheckAnnihilation") )		// 弾が残っていなければtrue
		{
			return CheckAnnihilation();
		}

		return null;
	}

	//-----------------------------------------------------------------------------------------
	// 全滅チェック
	//-----------------------------------------------------------------------------------------

	private Boolean CheckAnnihilation()		// 弾が残っていなければtrue
	{
		// Scans every slot up to the inherited pool size m_iAMOFObjects.
		for( int i=0;i<m_iAMOFObjects;i++ )
		{
			if( Exist( i ) )
			{
				// Any existing slot counts, including a bullet still playing its hit animation, so
				// the pool does not read as empty until those animations finish.
				return (new Boolean(false));
			}
		}
		return (new Boolean(true));
	}

	//-----------------------------------------------------------------------------------------
	// すべての弾の削除
	//-----------------------------------------------------------------------------------------

	private void DeleteAllBullets()
	{
		for( int i=0;i<m_iAMOFObjects;i++ )
		{
			if( Exist( i ) )
			{
				// The cast holds because SetObject only fills slots with Bullet subclasses.
				// Inactive bullets are left alone so they can finish their hit animation.
				if( ((Bullet)m_pgObjects[i]).IsActive() )
				{
					((Bullet)m_pgObjects[i]).Delete();
				}
			}
		}
	}
}
