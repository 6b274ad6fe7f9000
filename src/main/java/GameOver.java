/*
 * Plays the game over screen, in which the letters of GAME OVER drop one after another, bounce off
 * the bottom of the window, and stop near its vertical middle. Initial creates the font and
 * GameStart resets the counters. The first Draw after that builds each letter's state, since the
 * positions need FontMetrics from the Graphics. GetEnd reports 1 once every letter has stopped and
 * the shot button is pressed.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class GameOver extends ObjectBase
{
	// 座標（その文字の現在位置）
	private Vector m_vecCharPos;

	// フォント
	private Font m_fntChar;
	// 描画文字
	private static final String m_strChar = "GAME OVER";
	// 文字色
	private static final Color m_clrChar = Color.red;

	// 初期化済み
	private boolean m_bInitialized;

	// 経過時間
	private int m_iCounter;
	// 文字の長さ
	private int m_iLength;

	// 終了したか
	private int m_iEnd;

	//=========================================================================================
	// インターフェース
	//		boolean Initial();			// 初期化
	//		void Draw();				// 描画
	//		int GetEnd();				// 終了したか
	//		void GameStart();			// ゲームスタートの設定
	//=========================================================================================


	//-----------------------------------------------------------------------------------------
	// 初期化
	//-----------------------------------------------------------------------------------------

	public boolean Initial()
	{
		// フォント作成
		m_fntChar = new Font( "Serif", Font.BOLD, 48 );

		return true;
	}

	//-----------------------------------------------------------------------------------------
	// 描画
	//-----------------------------------------------------------------------------------------

	public void Draw( Graphics gra )
	{
		// フォントと色を設定
		gra.setFont( m_fntChar ) ;
		gra.setColor( m_clrChar );

		// GAME OVERの幅を調べる
		FontMetrics fm = gra.getFontMetrics() ;
		// 文字列の幅
		int iWidth = fm.stringWidth( m_strChar );

		// 最初だけ
		if( !m_bInitialized )
		{
			// ベクター生成
			m_vecCharPos = new Vector();
			// 横位置
			int iPosX = (Homing.WIDTH_WINDOW-iWidth)/2;
			// 文字の長さ
			m_iLength = m_strChar.length();
			// 各文字の座標をベクターに
			for( int i=0;i<m_iLength;i++ )
			{
				// 座標、速度、状態
				Object obj[] = { new Point(iPosX,0), new Int(0), new Int(0) };
				// Each entry holds the letter's position, speed and mode. The x value comes from
				// the running character widths, starting where the whole string is centred, and y
				// starts at 0.
				m_vecCharPos.addElement( obj );

				// 位置を計算
				iPosX += fm.charWidth(m_strChar.charAt(i));
			}
			m_bInitialized = true;
		}

		// 表示するか？
		m_iCounter ++;
		if( m_iCounter%10 == 0 )
		{
			// Every tenth draw releases the next letter: counter 10 frees letter 0, counter 20
			// frees letter 1, and so on up to counter 90 for the ninth and last letter.
			int i = m_iCounter/10-1;
			if( i >= 0 && i < m_iLength )
			{
				((Int)((Object[])m_vecCharPos.elementAt(i))[2]).setValue( 1 );
			}
		}

		// すべての文字を１文字ずつ処理
		for( int i=0;i<m_iLength;i++ )
		{
			Object obj[] = (Object[])m_vecCharPos.elementAt(i);
			Point pos = (Point)obj[0];
			Int speed = (Int)obj[1];
			Int mode = (Int)obj[2];

			// モードごとの処理
			switch( mode.intValue() )
			{
				case 0:			// 表示しない
					break;
				case 1:			// 落下
					{
						pos.y += speed.add(1).intValue();
						if( pos.y >= Homing.HEIGHT_WINDOW )
						{
							// At the bottom the speed reverses and keeps four fifths of its size,
							// truncated toward zero; for example, 20 becomes -16.
							speed.setValue(-speed.intValue()*4/5);
							mode.setValue( 2 );
						}
					}
					break;
				case 2:			// 跳ね返り
					{
						pos.y += speed.add(1).intValue();
						// A letter stops only while it is falling again, once its baseline reaches
						// the window middle shifted by half of ascent minus descent.
						if( speed.intValue() > 0 && pos.y >= (Homing.HEIGHT_WINDOW+fm.getAscent()-fm.getDescent())/2 )
						{
							mode.setValue( 3 );
						}
					}
					break;
				case 3:			// 止まる
					break;
			}

			// Letters that have not yet been released stay undrawn.
			if( mode.intValue() != 0 )
			{
				gra.drawString( m_strChar.substring(i,i+1), pos.x, pos.y );
			}
		}

		// すべての文字が止まったか
		int iAnswer = 0;
		for( int i=0;i<m_iLength;i++ )
		{
			Object obj[] = (Object[])m_vecCharPos.elementAt(i);
			Int mode = (Int)obj[2];
			if( mode.intValue() == 3 )
			{
				iAnswer ++;
			}
		}

		// すべてが止まり、さらにその後ボタンが押されたか
		if( iAnswer == m_iLength && S.A.IsPushShot() )
		{
			// The flag stays 1 until GameStart clears it.
			m_iEnd = 1;
		}
	}

	//-----------------------------------------------------------------------------------------
	// 終了したか
	//-----------------------------------------------------------------------------------------

	public int GetEnd()
	{
		return m_iEnd;
	}

	//-----------------------------------------------------------------------------------------
	// ゲームスタートの設定
	//-----------------------------------------------------------------------------------------

	public void GameStart( boolean bNew )
	{
		// 初期化もされていない
		m_bInitialized = false;
		// 経過時間
		m_iCounter = 0;

		// 終了フラグ
		m_iEnd = 0;
	}
}
