/*
 * Draws the title screen. The title text is rendered once into an offscreen image. Each Draw then
 * repaints the black background, the prompt and the credit line, plus a recoloured copy of the
 * title whose gradation colours cycle with m_iCounter. GetEnd returns 1 once the shot key is
 * pressed after having been released.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class Title extends ObjectBase {

	private int m_iTitleCounter;
	private Font m_fntTitleFont;
	private int m_iEnd;
	/**
	 * Starts true so that a shot key still held from the previous screen does not skip the title.
	 * The key must be seen released first.
	 */
	private boolean m_bPush;

	private String m_strTitle="Ray Fighter";
	private int m_iTitleWidth;
	private int m_iTitleHeight;
	private int[] m_siPixels;
	private boolean m_bInitialized;
	private Image m_imgTitle;

	private int m_iCounter;


	public boolean Initial(){
		m_fntTitleFont=new Font("Serif",Font.BOLD,32);
		return true;
	}


	public void GameStart(boolean bNew){
		m_iTitleCounter=0;
		m_iEnd=0;
		m_bPush=true;
		m_bInitialized=false;
		m_iCounter=0;
	}
	
	public void Draw(Graphics g){

		g.setFont(m_fntTitleFont);
		if(!m_bInitialized){
			FontMetrics fm=g.getFontMetrics();
			m_iTitleWidth=fm.stringWidth(m_strTitle);
			m_iTitleHeight=fm.getMaxAscent()+fm.getMaxDescent();
			// The image is sized from the maximum ascent plus descent so that no glyph is clipped.
			// It is built lazily because the font metrics need a Graphics.
			m_imgTitle=S.A.createImage(m_iTitleWidth,m_iTitleHeight);
			Graphics gImg=m_imgTitle.getGraphics();
			gImg.setFont(m_fntTitleFont);
			gImg.setColor(Color.black);
			gImg.fillRect(0,0,m_iTitleWidth,m_iTitleHeight);
			gImg.setColor(Color.cyan);
			gImg.drawString(m_strTitle,0,fm.getMaxAscent());
			m_siPixels=S.P.GetPixelsFromImage(m_imgTitle);
			m_bInitialized=true;
		}

		g.setColor(Color.black);
		g.fillRect(0,0,Homing.WIDTH_WINDOW,Homing.HEIGHT_WINDOW);

		g.setColor(Color.cyan);
		Font font=new Font("Serif",Font.BOLD,20);
		g.setFont(font);
		FontMetrics fm=g.getFontMetrics();
		String strPush="Push shot key !";
		int iLength=fm.stringWidth(strPush);
		g.drawString(strPush,(Homing.WIDTH_WINDOW-iLength)/2,180);

		g.setColor(Color.white);
		font=new Font("Serif",Font.BOLD,14);
		g.setFont(font);
		fm=g.getFontMetrics();
		String strCopyRight="1999 Presented by Nova Games";
		int iCopyRightLength=fm.stringWidth(strCopyRight);
		g.drawString(strCopyRight,(Homing.WIDTH_WINDOW-iCopyRightLength)/2,260);

		Image imgGT=null;

		// m_iCounter runs from 0 to 1022 in steps of 2 through four 256-wide phases. Each phase
		// ramps the green component of one gradation colour up or down. For example, 300 falls in
		// the second phase and gives green 255-44 = 211, and 800 falls in the fourth and gives 32.
		if(m_iCounter>=0&&m_iCounter<256)
			imgGT=S.P.CreateYGradationImage(m_imgTitle,Color.cyan,Color.cyan,new Color(0,m_iCounter,255));
		else if(m_iCounter>=256&&m_iCounter<512)
			imgGT=S.P.CreateYGradationImage(m_imgTitle,Color.cyan,new Color(0,255-(m_iCounter-256),255),Color.cyan);
		else if(m_iCounter>=512&&m_iCounter<768)
			imgGT=S.P.CreateYGradationImage(m_imgTitle,Color.cyan,Color.blue,new Color(0,255-(m_iCounter-256*2),255));
		else
			imgGT=S.P.CreateYGradationImage(m_imgTitle,Color.cyan,new Color(0,m_iCounter-256*3,255),Color.blue);


		if(imgGT!=null){
			g.drawImage(imgGT,(Homing.WIDTH_WINDOW-imgGT.getWidth(S.A))/2,100,S.A);
		}
		m_iCounter=m_iCounter+2;
		if(m_iCounter>=1024){
			m_iCounter=0;
		}

		// The end code is set only on a press that comes after a release, because m_bPush is
		// cleared only while the key is up.
		if(S.A.IsPushShot()){
			if(!m_bPush){
				m_iEnd=1;
			}
		}
		else{
			m_bPush=false;
		}
	}


	public int GetEnd(){
		return m_iEnd;
	}
	
}
