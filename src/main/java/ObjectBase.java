/*
 * Defines the common interface of game objects as no-op defaults that subclasses override:
 * drawing, per-step updates, existence, setup, game and stage start, hit tests and a general Data
 * message call. The shorter overloads of SetObject and Data pass null as the last argument, and
 * AngleAdjust is a shared helper for angle wrapping.
 */
import java.awt.Graphics;
import java.awt.Point;

// Homing　オブジェクトクラスのベースになるクラスです。

public abstract class ObjectBase
{
	// ＭＥＭＯ：このクラスは、Objectの様に使う。
	//			すなわち、Homingの延長として以下の関数を定義し、
	//			実際のゲーム内に存在するオブジェクトは、
	//			このクラスを派生して以下の関数をオーバーライドする。
	//			こうすることで、多様性のあるHomingを使用できる。

	protected ObjectBase(){}

	public void Draw( Graphics g ){}				// 描画をする
											// 原則として内部に保存しているデータに従って描画をする
	public void Action(){}					// 時間経過による位置等の更新を行う
	/**
	 * By default an object does not exist, so a container treats its slot as free.
	 */
	public boolean IsExist(){return false;}				// {trueで実在 falseで実在しない}を返す
	public boolean SetObject( String _str, Point _pos, Object _obj ){return false;}		// {データを_objを元に設定（新規作成も含む）し、成功ならtrueを返す}
											//( 例：位置を新規登録、追加 )
	public boolean SetObject( String _str, Point _pos ){return SetObject( _str, _pos, null );}	// { _str, _pos, nullを引数としたものと同じ}
	public void GameStart( boolean _b ){}			// 以後をゲーム開始とみなす。{trueなら新規ゲーム時、falseなら（1 upなど）データを再利用する}
	public void StageStart(){}				// ステージ開始とする。

	public Object Data( String _str, Object _obj ){return null;}	// {引数_str,_objに対して特別な処理を行う。
													// その他多目的のどうにでも使える関数}
	public Object Data( String _str ){return Data( _str, null );}				// {_str,nullを引数としたものと同じ}

	public boolean CheckHit( Object _ps, int _iPower ){return false;}			// {_ps座標、_iPower威力で自分に当たった場合true}
											// {それ以外はfalse}
	public boolean Initial(){return true;}			// 初期化をする
	public Point GetCenterPos(){return null;}
	public int GetEnd(){return 0;}

	/**
	 * Adds or subtracts 2π until the angle lies within -π to π: 7.0 becomes about 0.717.
	 */
	public static double AngleAdjust( double _a )
	{
		for( ;_a < -Math.PI; _a += 2*Math.PI ){}
		for( ;_a >  Math.PI; _a -= 2*Math.PI ){}

		return _a;
	}
}
