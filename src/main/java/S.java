public class S {
	/**
	 * Process-wide holders; the fields are null until assigned.
	 */
	static public Homing A	= null;	// ホーミング情報
	/**
	 * Read by SPatternTest after new Game(), whose Homing.init fills this store.
	 */
	static public SPattern P	= null;	// パタンエディット
}
