/*
 * Holds a fixed-size array of objects and runs them as one. Draw, Action and CheckHit visit only
 * slots whose object exists, and CheckHit stops at the first hit. A slot that is null or whose
 * object reports it no longer exists counts as free, and SearchVoid returns the first such index
 * or -1, so finished objects are overwritten without being cleared.
 */
import java.awt.Graphics;

public abstract class ObjectAll extends ObjectBase
{
	// 	ＭＥＭＯ：このクラスは、ObjectBaseクラスを派生する。
	//			そして、ObjectBaseの型（ＨＢオブジェクト）を複数個持つ場合に使用する。
	// 	　　　（使用例は、Lasersクラス等）
	// 	　　　LasersがＡＬＬするオブジェクトはＬａｓｅｒクラスだから。
	// 	　　　Laserクラスは、ＨＢオブジェクトを使用しないけど、
	// 	　　　ＨＢオブジェクトを複数個持つＬａｓｅｒｓクラスを構成するから
	// 	　　　ＨＢオブジェクトとする

	protected	int		m_iAMOFObjects;				// オブジェクトの数
	protected	ObjectBase[]	m_pgObjects;		// ＨＢクラス型の配列

	protected ObjectAll( int _iAMOFObjects )
	{
		m_pgObjects = new ObjectBase[_iAMOFObjects];
		m_iAMOFObjects = _iAMOFObjects;

		ClearAll();
	}
	public boolean Exist( int _i )					// オブジェクトがあるか
	{
		// Indices out of range are reported as empty rather than throwing.
		if(( _i < 0 ) || ( _i >= m_iAMOFObjects ) ) return false;

		if( m_pgObjects[_i] == null ) return false;

		if( ! m_pgObjects[_i].IsExist() ) return false;

		return true;
	}
	public void Draw( Graphics _g )
	{
		for( int i = 0; i < m_iAMOFObjects; i++){
			if( Exist( i ) ){
				m_pgObjects[i].Draw( _g );
			}
		}
		return;
	}

	public boolean CheckHit( Object _ps, int _iPower )
	{
		for( int i = 0; i < m_iAMOFObjects; i++){
			if( Exist( i ) ){
				if( m_pgObjects[i].CheckHit( _ps, _iPower ) ) return true;
			}
		}
		return false;
	}
	/**
	 * The container itself always counts as existing, whatever its slots hold.
	 */
	public boolean IsExist()
	{
		return true;
	}
	public void Action()
	{
		for( int i = 0; i < m_iAMOFObjects; i++){
			if( Exist( i ) ){
				m_pgObjects[i].Action();
			}
		}
		return;
	}
	protected int SearchVoid()
	{
		for( int i=0; i < m_iAMOFObjects; i++){
			if( Exist( i ) == false ) return i;
		}
		return -1;
	}
	protected void ClearAll()
	{
		for( int i = 0 ; i < m_iAMOFObjects ; i++ ){
			m_pgObjects[i] = null;
		}
	}

	public ObjectBase GetObject( int _i )
	{
		if( ! Exist( _i ) ) return null;
		else return m_pgObjects[_i];
	}
}
