public class Shared {
	/**
	 * Process-wide holders; the fields are null until assigned.
	 */
	static public Homing homing	= null;	// ホーミング情報
	static public SPattern pattern	= null;	// パタンエディット
}
