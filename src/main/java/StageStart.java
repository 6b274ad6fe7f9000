/*
 * Animates a "STAGE n" banner. Each character slides in from off the left edge to its centred
 * place over TIME_MOVECENTER Draw calls, stays there for TIME_STOPCENTER calls, then slides right
 * off the window over TIME_MOVEOUT calls. Positions are built on the first Draw because they need
 * font metrics from the Graphics. GameStart clears that work, and GetEnd returns 1 once the
 * slide-out finishes.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class StageStart extends ObjectBase {

	private int m_iEnd;
	private int m_iCounter;
	private Font m_fntChars;
	/**
	 * Each element is an Object[2] holding a start Point and a goal Point for the character at the
	 * same index in m_schChars.
	 */
	private Vector m_vecChars;
	private boolean m_bInitialized;
	private char[] m_schChars;

	private int m_iState;

	private static final int TIME_MOVECENTER=15;
	private static final int TIME_STOPCENTER=10;
	private static final int TIME_MOVEOUT=15;

	public int GetEnd() {
		return m_iEnd;
	}

	public boolean Initial() {
		m_fntChars=new Font("Serif",Font.BOLD,36);
		return true;
	}

	public void GameStart(boolean bNew) {
		m_iEnd=0;
		m_iCounter=0;
		m_bInitialized=false;
		m_iState=0;
	}

	public void Draw(Graphics g){
		g.setFont(m_fntChars);
		g.setColor(Color.white);
		FontMetrics fm=g.getFontMetrics();
		int iFontHeight=fm.getHeight();
		// Baseline that centres the glyphs vertically in the window.
		int iBaseY=(Homing.HEIGHT_WINDOW+fm.getAscent()-fm.getDescent())/2;

		if(!m_bInitialized){

			String strStage="STAGE "+S.A.m_Stage.GetStage();
			int iStringWidth=fm.stringWidth(strStage);
			m_schChars=new char[strStage.length()];
			strStage.getChars(0,strStage.length(),m_schChars,0);
			int iXPos=0;
			m_vecChars=new Vector();
			for(int iIndex=0;iIndex<strStage.length();iIndex++){
				Object[] pObjPos=new Object[2];
				// Starting at minus the glyph's width puts each character just off the left edge.
				pObjPos[0]=new Point(-fm.charWidth(m_schChars[iIndex]),iBaseY);
				pObjPos[1]=new Point((Homing.WIDTH_WINDOW-iStringWidth)/2+iXPos,iBaseY);
				iXPos+=fm.charWidth(m_schChars[iIndex]);
				m_vecChars.addElement(pObjPos);
			}

			m_bInitialized=true;
		}
		// Incremented before drawing, so the first frame of a phase is already one step along, and
		// the last frame lands exactly on the goal.
		m_iCounter++;
	
		if(m_iState==0){
			DrawChars(g,m_iCounter,TIME_MOVECENTER);
			if(m_iCounter==TIME_MOVECENTER){
				m_iCounter=0;
				m_iState++;
			}
		}
		else if(m_iState==1){

			DrawChars(g,1,1);
			if(m_iCounter==TIME_STOPCENTER){
				m_iCounter=0;
				m_iState++;
				// Reuses the same Points for the exit. The old goal becomes the start and x moves
				// to the window width. This overwrites the entry path, so the banner can only run
				// again after GameStart clears m_bInitialized.
				for(int iIndex=0;iIndex<m_vecChars.size();iIndex++){
					Object[] pObjPos=(Object[]) m_vecChars.elementAt(iIndex);
					Point ptStart=(Point)pObjPos[0];
					Point ptGoal=(Point)pObjPos[1];
					ptStart.setLocation(ptGoal.x,ptGoal.y);
					ptGoal.x=Homing.WIDTH_WINDOW;
				}

			}
		}
		else if(m_iState==2){

			DrawChars(g,m_iCounter,TIME_MOVEOUT);
			if(m_iCounter==TIME_MOVEOUT){
				m_iState++;
				// State 3 matches no branch, so later Draw calls draw nothing.
				m_iEnd=1;
			}
		}

	}

	/**
	 * Linear interpolation by iCounter/iCount. For example, start x -20, goal x 100 and step 5 of
	 * 15 give 120*5/15-20 = 20. Passing 1,1 draws exactly at the goal.
	 */
	private void DrawChars(Graphics g,int iCounter,int iCount){
		int iXPos,iYPos;
		for(int iIndex=0;iIndex<m_vecChars.size();iIndex++){
			Object[] pObjPos=(Object[]) m_vecChars.elementAt(iIndex);
			Point ptStart=(Point)pObjPos[0];
			Point ptGoal=(Point)pObjPos[1];
			iXPos=(ptGoal.x-ptStart.x)*iCounter/iCount+ptStart.x;
			iYPos=(ptGoal.y-ptStart.y)*iCounter/iCount+ptStart.y;
			g.drawChars(m_schChars,iIndex,1,iXPos,iYPos);
		}

	}
	
}
