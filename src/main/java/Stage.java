/*
 * Runs a stage by stepping through a comma-separated command script, one script per stage.
 * StageStart picks the script for the next stage and resets the tokenizer and state. After that,
 * each Action call either reads one command or keeps waiting. ENEMY commands spawn enemies through
 * S.A.m_Enemys at points on the window edges. ANNIHILATION holds the script until enemies and
 * enemy bullets are cleared. STAGEEND and GAMEEND set the end code that callers read through
 * GetEnd. GameStart must run before the first StageStart, because StageStart increments the stage
 * number before using it as an index.
 */
import java.awt.Point;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class Stage extends ObjectBase{

	/**
	 * Two scripts, one per stage, indexed by stage number minus one. "WAIT,n" pauses for n Action
	 * calls. "ENEMY,k" is followed by k groups of name, motion, side (Top/Bottom/Left/Right) and
	 * position (a percentage along that edge). The first script ends with STAGEEND and the second
	 * with GAMEEND.
	 */
	private String[] m_strData={"WAIT,20,ENEMY,6,"
													+"Meat,D-UR,Top,10,Meat,D-UR,Top,20,Meat,D-UR,Top,30,Meat,D-UR,Top,40,Meat,D-UR,Top,50,Meat,D-UR,Top,60,"
													+"WAIT,40,ENEMY,6,"
													+"Meat,D-UL,Top,90,Meat,D-UL,Top,80,Meat,D-UL,Top,70,Meat,D-UL,Top,60,Meat,D-UL,Top,50,Meat,D-UL,Top,40,"
													+"WAIT,40,ENEMY,2,"
													+"Meat,R-UR,Left,40,Meat,L-UL,Right,40,"
													+"WAIT,4,ENEMY,2,"
													+"Meat,R-UR,Left,50,Meat,L-UL,Right,50,"
													+"WAIT,4,ENEMY,2,"
													+"Meat,R-UR,Left,60,Meat,L-UL,Right,60,"
													+"WAIT,4,ENEMY,3,"
													+"Meat,R-UR,Left,70,Meat,L-UL,Right,70,Clydes,D-U,Top,50,"
													+"WAIT,4,ENEMY,2,"
													+"Meat,R-UR,Left,80,Meat,L-UL,Right,80,"
													+"WAIT,4,"
													+"WAIT,50,ENEMY,3,"
													+"Meat,D-UL,Top,40,Meat,D-U,Top,50,Meat,D-UR,Top,60,"
													+"WAIT,20,ENEMY,2,"
													+"Meat,D-DR,Top,10,Meat,D-DL,Top,90,"
													+"WAIT,2,ENEMY,3,"
													+"Clydes,U-UL,Bottom,40,Clydes,U-U,Bottom,50,Clydes,U-UR,Bottom,60,"
													+"WAIT,50,ENEMY,2,"
													+"Grasp,DR,Top,0,Grasp,DL,Top,100,"
													+"WAIT,40,ENEMY,2,"
													+"Grasp,U,Bottom,40,Grasp,U,Bottom,60,"
													+"WAIT,5,ENEMY,2,"
													+"Meat,D-DR,Top,20,Clydes,L-UR,Right,60,"
													+"WAIT,3,ENEMY,1,"
													+"Meat,D-DR,Top,30,"
													+"WAIT,2,ENEMY,2,"
													+"Meat,D-DL,Top,80,Clydes,R-UL,Left,40,"
													+"WAIT,3,ENEMY,1,"
													+"Meat,D-DL,Top,70,"
													+"WAIT,2,"
													+"WAIT,50,ENEMY,2,"
													+"Meat,D-D,Top,10,Meat,U-U,Bottom,90,"
													+"WAIT,4,ENEMY,2,"
													+"Meat,D-D,Top,20,Meat,U-U,Bottom,80,"
													+"WAIT,4,ENEMY,2,"
													+"Meat,D-D,Top,30,Meat,U-U,Bottom,70,"
													+"WAIT,4,ENEMY,2,"
													+"Meat,D-D,Top,40,Meat,U-U,Bottom,60,"
													+"WAIT,4,ENEMY,2,"
													+"Meat,D-D,Top,50,Meat,U-U,Bottom,50,"
													+"WAIT,4,ENEMY,2,"
													+"Meat,D-D,Top,60,Meat,U-U,Bottom,40,"
													+"WAIT,4,"
													+"WAIT,10,ENEMY,4,"
													+"Clydes,R-L,Left,10,Clydes,L-R,Right,90,Meat,D-UL,Top,80,Meat,U-DR,Bottom,20,"
													+"WAIT,6,ENEMY,4,"
													+"Clydes,R-L,Left,20,Clydes,L-R,Right,80,Meat,D-UL,Top,70,Meat,U-DR,Bottom,30,"
													+"WAIT,6,ENEMY,4,"
													+"Clydes,R-L,Left,30,Clydes,L-R,Right,70,Meat,D-UL,Top,60,Meat,U-DR,Bottom,40,"
													+"WAIT,6,"
													+"WAIT,60,ENEMY,2,"
													+"Grasp,D,Top,30,Grasp,D,Top,70,"
													+"WAIT,10,ENEMY,2,"
													+"Grasp,UR,Bottom,0,Grasp,UL,Bottom,100,"
													+"WAIT,60,ENEMY,1,"
													+"Pile,13-D-D-D-DL-L-UL-U-UR-R,Top,80,"
													+"WAIT,10,ENEMY,1,"
													+"Pile,13-D-D-D-DR-R-UR-U-UL-L,Top,20,"
													+"ANNIHILATION,"
													+"WAIT,30,ENEMY,1,"
													+"Duke,D,Top,50,"
													+"WAIT,10,"
													+"ANNIHILATION,"
													+"STAGEEND"
													,"WAIT,20,ENEMY,1,"
													+"Note,D-U,Top,20,"
													+"WAIT,10,ENEMY,1,"
													+"Note,D-U,Top,30,"
													+"WAIT,10,ENEMY,1,"
													+"Note,D-U,Top,40,"
													+"WAIT,10,ENEMY,1,"
													+"Note,D-U,Top,50,"
													+"WAIT,10,ENEMY,2,"
													+"Note,D-U,Top,60,Note,U-D,Bottom,80,"
													+"WAIT,10,ENEMY,2,"
													+"Note,D-U,Top,70,Note,U-D,Bottom,70,"
													+"WAIT,10,ENEMY,1,"
													+"Note,U-D,Bottom,60,"
													+"WAIT,10,ENEMY,1,"
													+"Note,U-D,Bottom,50,"
													+"WAIT,10,ENEMY,1,"
													+"Note,U-D,Bottom,40,"
													+"WAIT,10,ENEMY,1,"
													+"Note,U-D,Bottom,30,"
													+"WAIT,10,"
													
													+"WAIT,25,ENEMY,2,"
													+"Clydes,R-DR,Left,10,Clydes,L-DL,Right,10,"
													+"WAIT,10,ENEMY,2,"
													+"Note,U-U,Bottom,40,Note,U-U,Bottom,60,"
													+"WAIT,10,ENEMY,2,"
													+"Clydes,R-DR,Left,30,Clydes,L-DL,Right,30,"
													+"WAIT,10,ENEMY,2,"
													+"Note,U-U,Bottom,30,Note,U-U,Bottom,70,"
													+"WAIT,10,ENEMY,2,"
													+"Clydes,R-DR,Left,50,Clydes,L-DL,Right,50,"
													+"WAIT,10,ENEMY,2,"
													+"Note,U-U,Bottom,20,Note,U-U,Bottom,80,"
													+"WAIT,10,"
													
													+"WAIT,50,ENEMY,2,"
													+"Pile,15-UR-UR-UR-DL,Bottom,0,Pile,15-UL-UL-UL-DR,Bottom,100,"
													+"WAIT,5,ENEMY,2,"
													+"Note,D-UR,Top,30,Note,U-DR,Bottom,30,"
													+"WAIT,5,ENEMY,2,"
													+"Note,D-UR,Top,50,Note,U-DR,Bottom,50,"
													+"WAIT,5,ENEMY,2,"
													+"Note,D-UR,Top,70,Note,U-DR,Bottom,70,"
													+"WAIT,5,ENEMY,2,"
													+"Pile,15-DR-DR-DR-UL,Top,0,Pile,15-DL-DL-DL-UR,Top,100,"
													+"WAIT,5,"
													
													+"WAIT,60,ENEMY,2,"
													+"Copal,R-UR,Left,50,Copal,L-DL,Right,50,"
													+"WAIT,70,ENEMY,1,"
													+"Grasp,D,Top,50,"
													+"WAIT,40,ENEMY,1,"
													+"Copal,D-R,Top,50,"
													+"WAIT,20,ENEMY,1,"
													+"Grasp,L,Right,50,"
													+"WAIT,20,ENEMY,1,"
													+"Copal,D-L,Top,50,"
													+"WAIT,20,ENEMY,1,"
													+"Copal,L-D,Right,50,"
													+"WAIT,20,ENEMY,1,"
													+"Grasp,U,Bottom,50,"
													+"WAIT,20,ENEMY,1,"
													+"Copal,L-U,Right,50,"
													+"WAIT,20,ENEMY,1,"
													+"Copal,U-L,Bottom,50,"
													+"WAIT,20,ENEMY,1,"
													+"Grasp,R,Left,50,"
													+"WAIT,20,ENEMY,1,"
													+"Copal,U-R,Bottom,50,"
													+"WAIT,20,ENEMY,1,"
													+"Copal,R-U,Left,50,"
													+"WAIT,40,ENEMY,1,"
													+"Copal,R-D,Left,50,"
													+"WAIT,60,ENEMY,1,"
													+"Wisp,U-UR,Bottom,30,"
													+"WAIT,8,ENEMY,1,"
													+"Wisp,U-UR,Bottom,40,"
													+"WAIT,8,ENEMY,1,"
													+"Wisp,U-UR,Bottom,50,"
													+"WAIT,8,ENEMY,1,"
													+"Wisp,U-UR,Bottom,60,"
													+"WAIT,8,ENEMY,1,"
													+"Wisp,U-UR,Bottom,70,"
													+"WAIT,8,ENEMY,1,"
													+"Wisp,D-DR,Top,30,"
													+"WAIT,8,ENEMY,1,"
													+"Wisp,D-DR,Top,40,"
													+"WAIT,8,ENEMY,1,"
													+"Wisp,D-DR,Top,50,"
													+"WAIT,8,ENEMY,1,"
													+"Wisp,D-DR,Top,60,"
													+"WAIT,8,ENEMY,1,"
													+"Wisp,D-DR,Top,70,"
													+"WAIT,8,"
													
													+"WAIT,70,ENEMY,2,"
													+"Copal,R-DL,Left,10,Copal,L-DR,Right,10,"
													+"WAIT,30,ENEMY,2,"
													+"Wisp,D-DR,Top,10,Wisp,D-DL,Top,90,"
													+"WAIT,30,ENEMY,2,"
													+"Copal,R-DL,Left,10,Copal,L-DR,Right,10,"
													+"WAIT,30,ENEMY,2,"
													+"Wisp,D-DR,Top,10,Wisp,D-DL,Top,90,"
													+"WAIT,30,"
													
													+"WAIT,60,ENEMY,2,"
													+"Copal,R-UL,Left,80,Copal,L-UR,Right,80,"
													+"WAIT,30,ENEMY,2,"
													+"Wisp,U-UR,Bottom,30,Wisp,U-UL,Bottom,70,"
													+"WAIT,30,ENEMY,2,"
													+"Copal,R-UL,Left,80,Copal,L-UR,Right,80,"
													+"WAIT,30,ENEMY,2,"
													+"Wisp,U-UR,Bottom,30,Wisp,U-UL,Bottom,70,"
													+"WAIT,30,"
													
													+"ANNIHILATION,"
													+"WAIT,30,ENEMY,1,"
													+"Mother,U,Bottom,50,"
													+"WAIT,10,"
													+"ANNIHILATION,"
													+"GAMEEND"
		
													}; 

	/**
	 * Values of m_iDataState. Action has no case for DATA_STAGEEND or DATA_GAMEEND, so once either
	 * is reached, Action does nothing until StageStart resets the state.
	 */
	private static final int DATA_NEXT=0;
	private static final int DATA_WAIT=1;
	private static final int DATA_STAGEEND=2;
	private static final int DATA_ANNIHILATION=3;
	private static final int DATA_GAMEEND=4;
	
	/**
	 * One-based position of the next token to read. GetNextToken only increments it on success, so
	 * the error message names the token where the script ran out.
	 */
	private int m_iTokenNum;
	private String m_strNowToken;
	/**
	 * Action calls counted since the current WAIT began.
	 */
	private int m_iGameCounter;
	private int m_iStage;
	private int m_iDataState;
	private int m_iWaitTime;
	/**
	 * 0 while running, 1 after STAGEEND, 2 after GAMEEND.
	 */
	private int m_iEnd;
	private StringTokenizer m_tknData;


	public void Action(){
		String strToken;
		String strEnemyName,strMotionName,strMotionSide;
		int iEnemyPosition;
		int iEnemyNum;
		int iCounter;
		
		// Only DATA_NEXT consumes tokens, and it handles one command per call. Back-to-back waits
		// therefore add up, for example "WAIT,4,WAIT,50" pauses about 54 calls plus one read call
		// each. An unrecognised token is skipped silently and uses up that call.
		switch(m_iDataState){
			case DATA_NEXT:
				try{
					strToken=GetNextToken();
					if(strToken.equals("WAIT"))
					{
						m_iDataState=DATA_WAIT;
						// Restarts the count. For "WAIT,20", the next twenty calls take the
						// counter from 1 to 20, and the twenty-first call reads the next command.
						m_iGameCounter=0;
						try{
							m_iWaitTime=Integer.parseInt(GetNextToken());
						}
						catch(NumberFormatException ex){
							// A malformed number gives a zero wait. The counter still reaches 1 on
							// the next call, so the pause lasts one call.
							m_iWaitTime=0;																					
						}
					}
					else if(strToken.equals("ENEMY")){
						try{
							iEnemyNum=Integer.parseInt(GetNextToken());
						}
						catch(NumberFormatException ex){
							// If the count cannot be parsed, one enemy group is read.
							iEnemyNum=1;																					
						}						
						// Each enemy takes exactly four tokens. A short count leaves leftover
						// groups to be read as commands, and a long count runs into the next
						// command.
						for(iCounter=0;iCounter<iEnemyNum;iCounter++){
							strEnemyName=GetNextToken();
							strMotionName=GetNextToken();
							strMotionSide=GetNextToken();
							try{
								iEnemyPosition=Integer.parseInt(GetNextToken());
							}
							catch(NumberFormatException ex){
								// A bad position becomes 0, the start of the edge.
								iEnemyPosition=0;
							}
							// A position outside 0–100, or an unknown side, gives (-1,-1), and
							// that point is still passed to SetObject.
							Point ptPos=GetEnemyPos(strMotionSide,iEnemyPosition);
							S.A.m_Enemys.SetObject(strEnemyName,ptPos,strMotionName);
						}
					}
					else if(strToken.equals("STAGEEND")){
						m_iDataState=DATA_STAGEEND;
						m_iEnd=1;
					}
					else if(strToken.equals("ANNIHILATION")){
						m_iDataState=DATA_ANNIHILATION;
					}
					else if(strToken.equals("GAMEEND")){
						m_iDataState=DATA_GAMEEND;
						m_iEnd=2;
					}
				}
				catch(NoSuchElementException ex){
					// The script ran out in the middle of a command. The state stays DATA_NEXT on
					// an empty tokenizer, so this message is shown again on every later call.
					S.A.showStatus("Stage data error at token "+m_iTokenNum);
				}
			break;
			
			
			case DATA_WAIT:
				m_iGameCounter++;
				if(m_iGameCounter>=m_iWaitTime){
					m_iDataState=DATA_NEXT;
				}
			break;

			case DATA_ANNIHILATION:
				// Enemies are checked first. The script continues only when both S.A.m_Enemys and
				// S.A.m_EnemyBullets report annihilation on the same call.
				if( ((Boolean)S.A.m_Enemys.Data("CheckAnnihilation")).booleanValue()){
					if( ((Boolean)S.A.m_EnemyBullets.Data("CheckAnnihilation")).booleanValue()){
						m_iDataState=DATA_NEXT;
					}
				}
			break;
		}
	}

	/**
	 * Turns a percentage along an edge into a spawn point. The multiplication comes before the
	 * division, so integer math keeps precision. With window width W, "Top,50" gives (W*50/100,
	 * 0). Position 100 subtracts one, so "Top,100" gives (W-1, 0) instead of a point one pixel
	 * past the edge. Bottom and Right use a fixed coordinate of 319.
	 */
	private Point GetEnemyPos(String strEnemyMotionSide,int iEnemyPosition){
		if((iEnemyPosition<0)||(iEnemyPosition>100)){
			return(new Point(-1,-1));
		}
		int iOffset;
		if(iEnemyPosition==100){
			iOffset=-1;
		}
		else{
			iOffset=0;
		}
		if(strEnemyMotionSide.equals("Top"))				return (new Point(Homing.WIDTH_WINDOW*(iEnemyPosition)/100+iOffset,0));
		else if(strEnemyMotionSide.equals("Bottom"))	return (new Point(Homing.WIDTH_WINDOW*(iEnemyPosition)/100+iOffset,319));
		else if(strEnemyMotionSide.equals("Left"))		return (new Point(0,Homing.HEIGHT_WINDOW*(iEnemyPosition)/100+iOffset));
		else if(strEnemyMotionSide.equals("Right"))		return (new Point(319,Homing.HEIGHT_WINDOW*(iEnemyPosition)/100+iOffset));
		else														return (new Point(-1,-1));
	}
	

	/**
	 * Only the stage number is reset here. bNew is not used.
	 */
	public void GameStart(boolean bNew){			
		m_iStage=0;
	}


	/**
	 * Must run before Action starts each stage. After GameStart the first call moves m_iStage to 1
	 * and loads script index 0, and the second call loads index 1.
	 */
	public void StageStart(){
		m_iGameCounter=0;
		m_iDataState=DATA_NEXT;
		m_iTokenNum=1;
		m_iEnd=0;	
		m_iStage++;
		// The tokenizer splits only on commas, so tokens keep any surrounding spaces, and number
		// parsing or name matching would then fail.
		m_tknData=new StringTokenizer(m_strData[m_iStage-1],",");
	}


	public String GetNextToken(){
		// Throws NoSuchElementException when the script is exhausted. Action catches it, and
		// m_iTokenNum is left unchanged.
		String strToken=m_tknData.nextToken();
		m_iTokenNum++;
		return strToken;
	}


	public int GetEnd(){
		return m_iEnd;
	}


	/**
	 * One-based once StageStart has run. The StageStart banner reads it to build its text.
	 */
	public int GetStage(){
		return m_iStage;
	}
	
}
