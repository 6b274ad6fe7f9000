/*
 * Runs a shoot-'em-up applet as a state machine driven by a timer flag. A timer thread raises the
 * flag; run() spins until it sees it, calls OnTimer once and then clears it. OnTimer dispatches on
 * m_iGameState to one per-state routine, which advances the shared game objects, redraws them into
 * the off-screen image and calls repaint. update and paint then only copy that image to the
 * screen. Key events set or clear slots in the public m_bPushKeys array, which IsPushShot reads,
 * and Escape toggles pause. init builds the objects and pattern handles that every frame uses
 * before start launches the threads and enters the title state.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class Homing extends Applet implements Runnable, FocusListener, KeyListener 
{

    // frame interval handed to the timer thread
    private final static int    TIMER                   =40;

    // game states
    private final static int    STATE_TITLE             =1;
    /**
     * The values only need to be distinct, because they are compared only by OnTimer's switch and
     * OnPause and are stored only in m_iGameState and m_iPrevGameState.
     */
    private final static int    STATE_GAME              =2;
    private final static int    STATE_GAMEOVER          =3;
    private final static int    STATE_STAGEEND          =4;
    private final static int    STATE_GAMEEND           =5;
    private final static int    STATE_PAUSE             =6;
    private final static int    STATE_STAGESTART        =7;

    // screen size
    public final static int     WIDTH_WINDOW            =320;
    /**
     * Both sizes fix the back buffer and every full-screen clear, and the pause, stage-end and
     * game-end text centre and scroll against them.
     */
    public final static int     HEIGHT_WINDOW           =320;

    // lasers move this many steps per frame
    public final static int     LASER_ACTION            =4;

    /**
     * Gives room for key slots; keyPressed uses only indices 0 to 30, but KeyClear resets all of
     * them.
     */
    private final static int    MAX_KEYS                =100;

    /**
     * Each slot is true while its mapped key is held. The key and focus listeners write it on the
     * AWT event thread, and the game thread reads it without locking.
     */
    public boolean []           m_bPushKeys             =new boolean[MAX_KEYS];

    /**
     * Raises the frame flag that run() polls; run() spins whenever this is null rather than
     * failing on it.
     */
    private TimeThread          m_TimeThread;
    /**
     * run() loops only while this is non-null, so stop clearing it also ends the loop.
     */
    private Thread              m_Thread;
    
    /**
     * Selects which Main routine OnTimer calls each frame; only the Start methods and OnPause
     * change it.
     */
    private int                 m_iGameState;
    /**
     * Frame counter for the timed screens. StartStageStart, StartStageEnd and StartGameEnd reset
     * it to 0, and DrawStageEnd and DrawGameEnd advance it once per frame.
     */
    private int                 m_iCounter;
    /**
     * Holds the state to return to when pause ends; it only matters while m_iGameState is
     * STATE_PAUSE.
     */
    private int                 m_iPrevGameState;

    /**
     * Each game object is driven through the same calls: GameStart and StageStart reset it, Action
     * advances one step, Draw paints it into the back buffer, and GetEnd reports completion.
     */
    public ObjectBase           m_MyChar;
    public ObjectBase           m_Enemys;
    public ObjectBase           m_Lasers;
    public Stage                m_Stage;
    public ObjectBase           m_EnemyBullets;
    public ObjectBase           m_Title;
    public GameOver             m_GameOver;
    public StageStart           m_StageStart;
    
    /**
     * Holds the sound clips loaded by LoadAllSounds; only slot 0 is assigned there.
     */
    public AudioClip []         m_aucSounds;
    
    // back buffer
    private Image               m_scrMain;
    /**
     * Graphics of m_scrMain, which every Main routine draws into and paint copies to the screen;
     * it stays null if createImage returned null in init.
     */
    private Graphics            m_gcMain;


    public String getAppletInfo()
    {
        return "Ray Fighter Ver 1.00\r\n1999 Presented by Sample Works";
    }

    /**
     * Order matters here. S.A and S.P are set first because CreateAllImages calls through S.P, and
     * the objects are built before their Initial calls. Drawing only begins after start, so every
     * pattern handle is set before any Draw runs.
     */
    public void init() 
    {
        S.A                 =this;
        S.P                 =new SPattern(this);
        
        addKeyListener(this);
        addFocusListener(this);
        
        // Resizes to the size the applet already has; the back buffer below is fixed at
        // WIDTH_WINDOW by HEIGHT_WINDOW either way.
        resize(getSize().width,getSize().height);
        
        m_scrMain=createImage(WIDTH_WINDOW,HEIGHT_WINDOW);
        if(m_scrMain!=null) 
        {
            m_gcMain=m_scrMain.getGraphics();
        }
        
        m_MyChar=new MyChar();
        
        m_Enemys=new Enemys(100);
        
        m_Lasers=new Lasers(100);
        
        m_Stage=new Stage();
        
        m_EnemyBullets=new EnemyBullets(100);
        
        m_Title=new Title();
        
        m_GameOver=new GameOver();
        
        m_StageStart=new StageStart();
        
        CreateAllImages();
        
        LoadAllSounds();
        
        // Initial runs after CreateAllImages, so any pattern handle it reads is already set.
        m_Enemys.Initial();
        m_MyChar.Initial();
        m_Title.Initial();
        m_GameOver.Initial();
        m_StageStart.Initial();
        
    }
    
    /**
     * Registers every sprite file with S.P after ClearAllPat and keeps the returned int handles in
     * the static PAT_ fields. CreatePats starts a multi-frame set, and the AddFile calls that
     * follow add the listed files to it; CreatePatFromFile yields a handle for one file.
     */
    private void CreateAllImages()
    {
        
        S.P.ClearAllPat();
        
        PAT_MYCHAR=S.P.CreatePatFromFile("res/MyChar.gif");
        
        PAT_EXPLOSION=S.P.CreatePats();
        S.P.AddFile(PAT_EXPLOSION,"res/Explosion1.gif");
        S.P.AddFile(PAT_EXPLOSION,"res/Explosion2.gif");
        S.P.AddFile(PAT_EXPLOSION,"res/Explosion3.gif");
        S.P.AddFile(PAT_EXPLOSION,"res/Explosion4.gif");
        S.P.AddFile(PAT_EXPLOSION,"res/Explosion5.gif");
        S.P.AddFile(PAT_EXPLOSION,"res/Explosion6.gif");
        S.P.AddFile(PAT_EXPLOSION,"res/Explosion7.gif");
        
        PAT_BRIGHT=S.P.CreatePats();
        S.P.AddFile(PAT_BRIGHT,"res/Bright1.gif");
        S.P.AddFile(PAT_BRIGHT,"res/Bright2.gif");
        S.P.AddFile(PAT_BRIGHT,"res/Bright3.gif");
        
        PAT_HITBULLET=S.P.CreatePats();
        S.P.AddFile(PAT_HITBULLET,"res/HitBullet1.gif");
        S.P.AddFile(PAT_HITBULLET,"res/HitBullet2.gif");
        S.P.AddFile(PAT_HITBULLET,"res/HitBullet3.gif");
        
        PAT_LOCKON=S.P.CreatePats();
        S.P.AddFile(PAT_LOCKON,"res/LockOn1.gif");
        S.P.AddFile(PAT_LOCKON,"res/LockOn2.gif");
        S.P.AddFile(PAT_LOCKON,"res/LockOn3.gif");
        
        PAT_NORMAL_BULLET=S.P.CreatePatFromFile("res/NormalBullet.gif");
        PAT_LARGE_BULLET=S.P.CreatePatFromFile("res/LargeBullet.gif");
        PAT_HUGE_BULLET=S.P.CreatePatFromFile("res/HugeBullet.gif");
        PAT_GIGA_BULLET=S.P.CreatePatFromFile("res/GigaBullet.gif");
        PAT_TERA_BULLET=S.P.CreatePatFromFile("res/TeraBullet.gif");
        
        PAT_MEAT=S.P.CreatePatFromFile("res/Meat.gif");
        
        PAT_CLYDES=S.P.CreatePatFromFile("res/Clydes.gif");
        
        PAT_GRASP=S.P.CreatePatFromFile("res/Grasp.gif");
        
        PAT_PILE=S.P.CreatePatFromFile("res/Pile.gif");
        
        PAT_DUKE=S.P.CreatePatFromFile("res/Duke.gif");
        PAT_DUKE_CANNON=S.P.CreatePatFromFile("res/Duke_Cannon.gif");
        
        PAT_NOTE=S.P.CreatePatFromFile("res/Note.gif");
        
        PAT_COPAL=S.P.CreatePatFromFile("res/Copal.gif");
        
        PAT_WISP=S.P.CreatePatFromFile("res/Wisp.gif");
        
        PAT_MOTHER=S.P.CreatePatFromFile("res/Mother.gif");
        PAT_MOTHER_CANNON=S.P.CreatePatFromFile("res/Mother_Cannon.gif");
        PAT_MOTHER_BIT=S.P.CreatePatFromFile("res/Mother_Bit.gif");
        
        PAT_SHADOW=S.P.CreatePatFromFile("res/Shadow.gif");
        PAT_SHADOW_MISSILE=S.P.CreatePatFromFile("res/Shadow_Missile.gif");
        
        // images must be loaded before the derived patterns are built
        S.P.LoadAllPatFiles();
        
        
        // rotated variants
        PAT_MYCHAR=S.P.CreateRotatedPats(PAT_MYCHAR,0,255,32);
        
        // Each rotated call overwrites its field with the returned handle, so the single-image
        // handle from above is no longer held here. All of them pass 0, 255 and 32, except the
        // shadow missile, which passes 16.
        PAT_MEAT=S.P.CreateRotatedPats(PAT_MEAT,0,255,32);
        
        PAT_CLYDES=S.P.CreateRotatedPats(PAT_CLYDES,0,255,32);
        
        PAT_GRASP=S.P.CreateRotatedPats(PAT_GRASP,0,255,32);
        
        PAT_NOTE=S.P.CreateRotatedPats(PAT_NOTE,0,255,32);
        
        PAT_COPAL=S.P.CreateRotatedPats(PAT_COPAL,0,255,32);
        
        PAT_MOTHER_CANNON=S.P.CreateRotatedPats(PAT_MOTHER_CANNON,0,255,32);
        PAT_MOTHER_BIT=S.P.CreateRotatedPats(PAT_MOTHER_BIT,0,255,32);
        
        PAT_SHADOW=S.P.CreateRotatedPats(PAT_SHADOW,0,255,32);
        PAT_SHADOW_MISSILE=S.P.CreateRotatedPats(PAT_SHADOW_MISSILE,0,255,16);
        
        // recolored lock-on markers
        PAT_LOCKON_FULL=S.P.CreateColorChangedPatsFromPats(PAT_LOCKON,0,0,256,0,256,0,256,0,0);
        
        // Both recoloured sets derive from the same PAT_LOCKON frames and differ only in their
        // nine arguments, while PAT_LOCKON keeps its own handle.
        PAT_LOCKON_MAX=S.P.CreateColorChangedPatsFromPats(PAT_LOCKON,256,0,0,0,0,256,0,0,256);
        
        // enlarged explosions
        PAT_EXPLOSION_LARGE=S.P.CreateZoomPatsFromPats(PAT_EXPLOSION,512,512);
        // Both zoomed sets derive from PAT_EXPLOSION, which is itself kept, so three explosion
        // sizes exist.
        PAT_EXPLOSION_HUGE=S.P.CreateZoomPatsFromPats(PAT_EXPLOSION,1024,1024);
        
    }
    
    
    /**
     * Loads the clip relative to the applet's code base.
     */
    private void LoadAllSounds() 
    {
        m_aucSounds=new AudioClip[2];
        m_aucSounds[0]=getAudioClip(getCodeBase(),"res/Explosion.au");
    }
    
    /**
     * Threads are created only when missing. A start after stop makes fresh ones, while a repeated
     * start without stop keeps the running ones. Every start clears held keys and asks for
     * keyboard focus so key events arrive. It then drops back to the title screen.
     */
    public void start() {
        if(m_TimeThread==null) 
        {
            m_TimeThread=new TimeThread(TIMER);
            m_TimeThread.start();
        }
        if(m_Thread==null) 
        {
            m_Thread=new Thread(this);
            m_Thread.start();
        }
        KeyClear();
        requestFocus();
        StartTitle();
    }
    
    
    private void KeyClear() 
    {
        for(int i=0; i<MAX_KEYS; i++) 
        {
            m_bPushKeys[i]=false;
        }
    }
    
    /**
     * Resets every game object for a run. bNewGame is true when coming from the title and false
     * when retrying from the game-end screen. The player is placed at (160,160), the centre of the
     * 320 by 320 window, before its own GameStart.
     */
    private void GameStart(boolean bNewGame)
    {
        m_MyChar.SetObject(null,new Point(160,160));
        m_MyChar.GameStart(bNewGame);
        
        m_Stage.GameStart(bNewGame);
        
        m_Enemys.GameStart(bNewGame);
        
        m_EnemyBullets.GameStart(bNewGame);
        
        m_Lasers.GameStart(bNewGame);
        
    }
    
    /**
     * Final step of the stage intro; gameplay frames begin on the next tick.
     */
    private void StartGame() {
        m_iGameState=STATE_GAME;
    }

    /**
     * Per-stage reset of the same five objects. StartStageStart calls it right after restarting
     * the intro overlay.
     */
    private void StageStart()
    {
        m_MyChar.StageStart();
        
        m_Stage.StageStart();
        
        m_Enemys.StageStart();
        
        m_EnemyBullets.StageStart();
        
        m_Lasers.StageStart();
    }

    /**
     * m_Thread is cleared first, which also makes run's outer loop condition false.
     */
    public void stop() {
        if(m_Thread!=null) {
            m_Thread.stop();
            m_Thread=null;
        }
        if(m_TimeThread!=null) {
            m_TimeThread.stop();
            m_TimeThread=null;
        }
    }

    // main loop: waits for the timer flag, runs one frame, then resets the flag
    public void run() 
    {
        while(m_TimeThread==null) ;
        // Clearing once before the loop discards any tick raised before this thread got here, so
        // the first frame waits for a fresh one.
        m_TimeThread.SetTimerFlag(false);
            
        while(m_Thread!=null) 
        {
            while(m_TimeThread==null) ;
            while(!m_TimeThread.GetTimerFlag()) ;
            
            // The flag is cleared only after OnTimer returns, so a tick raised while a frame runs
            // is cleared along with it. Slow frames therefore drop ticks instead of queuing
            // catch-up frames.
            OnTimer();
            
            while(m_TimeThread==null) ;
            m_TimeThread.SetTimerFlag(false);
            
        }
        
    }
    
    /**
     * Synchronized with OnPause, so an Escape press handled on the event thread cannot switch
     * m_iGameState partway through a frame. A state matching no case does nothing.
     */
    private synchronized void OnTimer()
    {
        switch(m_iGameState) 
        {
        
        case STATE_TITLE:
            MainTitle();
            break;
            
        case STATE_GAME:
            MainGame();
            break;
            
        case STATE_GAMEOVER:
            MainGameOver();
            break;

        case STATE_STAGEEND:
            MainStageEnd();
            break;
            
        case STATE_GAMEEND:
            MainGameEnd();
            break;

        case STATE_PAUSE:
            MainPause();
            break;
            
        case STATE_STAGESTART:
            MainStageStart();
            break;
            
        }
        
    }

    private void StartTitle()
    {
        m_iGameState=STATE_TITLE;
        m_Title.GameStart(true);
    }
    
    /**
     * Resets the overlay before switching state. The player, enemies and lasers keep their state
     * so that MainGameOver can keep animating them.
     */
    private void StartGameOver()
    {
        m_GameOver.GameStart(true);
        
        m_iGameState=STATE_GAMEOVER;
    }

    /**
     * Used from the title, after a stage-end screen and from the game-end screen. It resets the
     * counter, restarts the intro overlay and then resets every game object for the stage.
     */
    private void StartStageStart()
    {
        m_iGameState=STATE_STAGESTART;
        m_iCounter=0;
        
        m_StageStart.GameStart(true);

        StageStart();
        
    }
    
    private void StartStageEnd()
    {
        m_iGameState=STATE_STAGEEND;
        m_iCounter=0;
    }

    private void StartGameEnd()
    {
        m_iGameState=STATE_GAMEEND;
        m_iCounter=0;
    }

    // toggles pause, restoring the previous state on resume
    private synchronized void OnPause()
    {
        // Resuming restores whatever state was active, since any state, including the title and
        // game over, can be paused.
        if(m_iGameState==STATE_PAUSE) 
        {
            m_iGameState=m_iPrevGameState;
        }
        else 
        {
            // Saving before switching keeps m_iPrevGameState from ever holding STATE_PAUSE itself.
            m_iPrevGameState=m_iGameState;
            m_iGameState=STATE_PAUSE;
        }
    }
    
    
    /**
     * Shows only the player and the intro overlay on a cleared screen. Nothing takes an Action
     * step here, so the player stays still until GetEnd reports 1 and StartGame switches state.
     */
    private void MainStageStart()
    {
        m_gcMain.setColor(Color.black);
        m_gcMain.fillRect(0, 0, WIDTH_WINDOW, HEIGHT_WINDOW);
        
        m_MyChar.Draw(m_gcMain);
        
        m_StageStart.Draw(m_gcMain);
        
        
        repaint();
        
        if(m_StageStart.GetEnd()==1) 
        {
            StartGame();
        }
    }
    
    /**
     * The title draws over the back buffer without clearing it first. When the title reports its
     * end, a new game is set up and the stage intro runs from the next frame.
     */
    private void MainTitle()
    {
        
        m_Title.Draw(m_gcMain);
        
        
        repaint();
        
        if(m_Title.GetEnd()==1) 
        {
            GameStart(true);
            StartStageStart();
        }
        
        
    }
    
    /**
     * Updates in a fixed order: the stage, four laser steps, the player, enemy bullets, then
     * enemies. Drawing then clears the buffer and paints enemies, bullets, lasers and finally the
     * player, so the player appears on top.
     */
    private void MainGame()
    {
        int     i;
        
        m_Stage.Action();
        
        for(i=0;i<LASER_ACTION;i++) 
        {
            m_Lasers.Action();
        }
        
        

        m_MyChar.Action();

        
        m_EnemyBullets.Action();
        
        m_Enemys.Action();
        
        
        m_gcMain.setColor(Color.black);
        m_gcMain.fillRect(0, 0, WIDTH_WINDOW, HEIGHT_WINDOW);
        
        
        m_Enemys.Draw(m_gcMain);
        
        m_EnemyBullets.Draw(m_gcMain);
        
        m_Lasers.Draw(m_gcMain);

        
        m_MyChar.Draw(m_gcMain);
        
        repaint();
        
        // The player's end is checked first, so game over wins if it coincides with a stage
        // ending. Stage end 1 moves to the stage-clear screen and 2 to the game-clear screen.
        if(m_MyChar.GetEnd()==1) 
        {
            StartGameOver();
        }
        else if(m_Stage.GetEnd()==1) 
        {
            StartStageEnd();
        }
        else if(m_Stage.GetEnd()==2) 
        {
            StartGameEnd();
        }
    }
    
    /**
     * Works like MainGame without the stage step, so the field keeps moving behind the game-over
     * overlay. The overlay is drawn last, and its end returns to the title.
     */
    private void MainGameOver()
    {
        int     i;
        
        for(i=0;i<LASER_ACTION;i++) 
        {
            m_Lasers.Action();
        }
        
        
        m_MyChar.Action();

        m_EnemyBullets.Action();
        
        m_Enemys.Action();
        
        
        m_gcMain.setColor(Color.black);
        m_gcMain.fillRect(0, 0, WIDTH_WINDOW, HEIGHT_WINDOW);
        
        
        m_Enemys.Draw(m_gcMain);
        
        m_EnemyBullets.Draw(m_gcMain);
        
        m_Lasers.Draw(m_gcMain);

        
        m_MyChar.Draw(m_gcMain);
        
        m_GameOver.Draw(m_gcMain);
        
        repaint();
        
        if(m_GameOver.GetEnd()==1) 
        {
            StartTitle();
        }
    }
    
    /**
     * No clear is done, so the last frame stays visible under the text, and nothing takes an
     * Action step while paused.
     */
    private void MainPause()
    {
        DrawPause(m_gcMain);
        
        repaint();
    }
    
    
    
    private void DrawPause(Graphics g)
    {
        g.setFont(new Font("Serif",Font.BOLD,24));
        
        g.setColor(Color.yellow);
        
        String      sz="PAUSE";
        FontMetrics fm=g.getFontMetrics();
        int         iHeight=fm.getHeight();
        // x is half the spare width, and the baseline sits at (320+height)/2 so the line is
        // roughly centred vertically; for a font height of 28 the baseline is 174.
        g.drawString(sz,(WIDTH_WINDOW-fm.stringWidth(sz))/2,(HEIGHT_WINDOW+iHeight)/2);
        
    }
    
    
    /**
     * The player is drawn but not advanced, and the stage takes no step. The move to the next
     * stage's intro happens inside DrawStageEnd once the text has left the screen.
     */
    private void MainStageEnd()
    {
        int     i;
        
        for(i=0;i<LASER_ACTION;i++) 
        {
            m_Lasers.Action();
        }
        
        m_EnemyBullets.Action();
        
        m_Enemys.Action();
        
        
        m_gcMain.setColor(Color.black);
        m_gcMain.fillRect(0, 0, WIDTH_WINDOW, HEIGHT_WINDOW);
        
        
        m_Enemys.Draw(m_gcMain);
        
        m_EnemyBullets.Draw(m_gcMain);
        
        m_Lasers.Draw(m_gcMain);

        
        m_MyChar.Draw(m_gcMain);
        
        DrawStageEnd(m_gcMain);
        
        repaint();
        
    }
    
    // scrolls the clear message up to mid screen, holds it, then scrolls it off
    private void DrawStageEnd(Graphics g)
    {
        
        String      sz;
        FontMetrics fm;
        int         iHeight;
        
        int         iWidth;
        
        g.setFont(new Font("Serif",Font.BOLD,36));
        
        g.setColor(Color.white);
        
        
        sz="STAGE "+m_Stage.GetStage()+" CLEAR";
        fm=g.getFontMetrics();
        iHeight=fm.getHeight();
        iWidth=fm.stringWidth(sz);
        
        int         iUpMax;
        int         iWaitTime;
        int         iDownMax;
        int         iSpeed;
        int         iY;
        
        m_iCounter++;
        
        // scroll speed in pixels per frame
        iSpeed=16;
        
        // frames until the message reaches mid screen
        iUpMax=(HEIGHT_WINDOW+iHeight)/(iSpeed*2)+1;
        
        // frames to hold the message
        iWaitTime=20;
        
        // The hold lasts until iWaitTime further frames have passed.
        iDownMax=iUpMax+iWaitTime;
        
        if(m_iCounter<iUpMax) 
        {
            iY=HEIGHT_WINDOW+iHeight-m_iCounter*iSpeed;
        }
        else if(m_iCounter>=iUpMax && m_iCounter<iDownMax) 
        {
            iY=HEIGHT_WINDOW+iHeight-iUpMax*iSpeed;
        }
        else 
        {
            // Subtracting iWaitTime resumes the climb from where the hold left it, so there is no
            // jump. For a font height of 42, iUpMax is 362/32+1 = 12; the text holds at y 170 for
            // counters 12 to 31, and at counter 32 y is again 170.
            iY=HEIGHT_WINDOW+iHeight-(m_iCounter-iWaitTime)*iSpeed;
        }
        
        // Drawing stops once the baseline passes above the top, but the counter keeps running
        // until the cutoff below.
        if(iY>=0) {
            g.drawString(sz,(WIDTH_WINDOW-iWidth)/2,iY);
        }
        
        
        
        // The next intro starts once the baseline is more than ten steps (160 pixels) above the
        // top. With height 42 that happens at counter 53, where y is 362-33*16 = -166.
        if(iY<-10*iSpeed) 
        {
            StartStageStart();
        }
    }
    
    private void MainGameEnd()
    {
        int     i;
        
        for(i=0;i<LASER_ACTION;i++) 
        {
            m_Lasers.Action();
        }

        m_EnemyBullets.Action();
        
        m_Enemys.Action();
        
        
        m_gcMain.setColor(Color.black);
        m_gcMain.fillRect(0, 0, WIDTH_WINDOW, HEIGHT_WINDOW);
        
        
        m_Enemys.Draw(m_gcMain);
        
        m_EnemyBullets.Draw(m_gcMain);
        
        m_Lasers.Draw(m_gcMain);

        
        m_MyChar.Draw(m_gcMain);
        
        DrawGameEnd(m_gcMain);

        
        repaint();
    }
    
    // scrolls the flashing message up to mid screen and waits for the shot key
    private void DrawGameEnd(Graphics g)
    {
        
        String      sz;
        FontMetrics fm;
        int         iHeight;
        
        int         iWidth;
        
        g.setFont(new Font("Serif",Font.BOLD,40));
        
        // alternate colors every frame
        if((m_iCounter&0x01)==0) 
        {
            g.setColor(Color.white);
        }
        else 
        {
            g.setColor(Color.yellow);
        }
        
        
        sz="GAME CLEAR";
        fm=g.getFontMetrics();
        iHeight=fm.getHeight();
        iWidth=fm.stringWidth(sz);
        
        int         iDownMax;
        int         iSpeed;
        int         iY=0;
        
        m_iCounter++;
        
        iSpeed=16;
        
        // The text arrives on the same frame as the stage-end text, but from iDownMax on it stays
        // at its mid-screen baseline instead of leaving.
        iDownMax=(HEIGHT_WINDOW+iHeight)/(iSpeed*2)+1;
        
        if(m_iCounter<iDownMax) 
        {
            iY=HEIGHT_WINDOW+iHeight-m_iCounter*iSpeed;
        }
        else if(m_iCounter>=iDownMax) 
        {
            iY=HEIGHT_WINDOW+iHeight-iDownMax*iSpeed;
        }
        
        if(iY>=0) {
            g.drawString(sz,(WIDTH_WINDOW-iWidth)/2,iY);
        }
        
        // Input is accepted only from 30 frames after the text settles. Within that window,
        // reaching 120 resets the counter to iDownMax+30, which keeps it bounded while the colour
        // keeps alternating. With height 48, iDownMax is 12 and the counter cycles from 42 to 120.
        if(m_iCounter>=iDownMax+30) 
        {
            if(m_iCounter==120) 
            {
                m_iCounter=iDownMax+30;
            }
            
            // restart from the next round, keeping progress
            if(IsPushShot()) 
            {
                GameStart(false);
                StartStageStart();
            }
        }
    }
    
    
    /**
     * Overrides the default update, which clears the component before painting, so each frame is a
     * single image copy with no blank flash.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Copies the whole back buffer at the origin, with the applet as image observer.
     */
    public void paint(Graphics g) 
    {
        g.drawImage(m_scrMain,0,0,this);
    }

    public void keyTyped(KeyEvent ke)
    {
    }
    
    /**
     * Maps keys to fixed slots. Arrows fill 0 to 3 as left, right, up, down; NUMPAD4, 6, 8, 2 fill
     * 4 to 7 and A, D, W, X fill 8 to 11 in the same order. NUMPAD7, 9, 1, 3 take 18 to 21, and
     * the other letters and NUMPAD5 take slots up to 30. Escape is not stored but toggles pause on
     * each press, and unlisted keys are ignored.
     */
    public void keyPressed(KeyEvent ke)
    {
        switch(ke.getKeyCode()) 
        {
        case KeyEvent.VK_ESCAPE:
            OnPause();
            break;
        case KeyEvent.VK_LEFT:
            m_bPushKeys[0]=true;
            break;
        case KeyEvent.VK_UP:
            m_bPushKeys[2]=true;
            break;
        case KeyEvent.VK_RIGHT:
            m_bPushKeys[1]=true;
            break;
        case KeyEvent.VK_DOWN:
            m_bPushKeys[3]=true;
            break;
        case KeyEvent.VK_A:
            m_bPushKeys[8]=true;
            break;
        case KeyEvent.VK_B:
            m_bPushKeys[24]=true;
            break;
        case KeyEvent.VK_C:
            m_bPushKeys[29]=true;
            break;
        case KeyEvent.VK_D:
            m_bPushKeys[9]=true;
            break;
        case KeyEvent.VK_E:
            m_bPushKeys[27]=true;
            break;
        case KeyEvent.VK_G:
            m_bPushKeys[14]=true;
            break;
        case KeyEvent.VK_H:
            m_bPushKeys[30]=true;
            break;
        case KeyEvent.VK_J:
            m_bPushKeys[15]=true;
            break;
        case KeyEvent.VK_M:
            m_bPushKeys[25]=true;
            break;
        case KeyEvent.VK_N:
            m_bPushKeys[17]=true;
            break;
        case KeyEvent.VK_Q:
            m_bPushKeys[26]=true;
            break;
        case KeyEvent.VK_S:
            m_bPushKeys[13]=true;
            break;
        case KeyEvent.VK_T:
            m_bPushKeys[22]=true;
            break;
        case KeyEvent.VK_U:
            m_bPushKeys[23]=true;
            break;
        case KeyEvent.VK_W:
            m_bPushKeys[10]=true;
            break;
        case KeyEvent.VK_X:
            m_bPushKeys[11]=true;
            break;
        case KeyEvent.VK_Y:
            m_bPushKeys[16]=true;
            break;
        case KeyEvent.VK_Z:
            m_bPushKeys[28]=true;
            break;
        case KeyEvent.VK_NUMPAD1:
            m_bPushKeys[20]=true;
            break;
        case KeyEvent.VK_NUMPAD2:
            m_bPushKeys[7]=true;
            break;
        case KeyEvent.VK_NUMPAD3:
            m_bPushKeys[21]=true;
            break;
        case KeyEvent.VK_NUMPAD4:
            m_bPushKeys[4]=true;
            break;
        case KeyEvent.VK_NUMPAD5:
            m_bPushKeys[12]=true;
            break;
        case KeyEvent.VK_NUMPAD6:
            m_bPushKeys[5]=true;
            break;
        case KeyEvent.VK_NUMPAD7:
            m_bPushKeys[18]=true;
            break;
        case KeyEvent.VK_NUMPAD8:
            m_bPushKeys[6]=true;
            break;
        case KeyEvent.VK_NUMPAD9:
            m_bPushKeys[19]=true;
            break;
        }
    }
    
    
    
    /**
     * Clears exactly the slots keyPressed sets, key for key. Escape has no release action, so
     * pause toggles only on press.
     */
    public void keyReleased(KeyEvent ke)
    {
        switch(ke.getKeyCode()) 
        {
        case KeyEvent.VK_LEFT:
            m_bPushKeys[0]=false;
            break;
        case KeyEvent.VK_UP:
            m_bPushKeys[2]=false;
            break;
        case KeyEvent.VK_RIGHT:
            m_bPushKeys[1]=false;
            break;
        case KeyEvent.VK_DOWN:
            m_bPushKeys[3]=false;
            break;
        case KeyEvent.VK_A:
            m_bPushKeys[8]=false;
            break;
        case KeyEvent.VK_B:
            m_bPushKeys[24]=false;
            break;
        case KeyEvent.VK_C:
            m_bPushKeys[29]=false;
            break;
        case KeyEvent.VK_D:
            m_bPushKeys[9]=false;
            break;
        case KeyEvent.VK_E:
            m_bPushKeys[27]=false;
            break;
        case KeyEvent.VK_G:
            m_bPushKeys[14]=false;
            break;
        case KeyEvent.VK_H:
            m_bPushKeys[30]=false;
            break;
        case KeyEvent.VK_J:
            m_bPushKeys[15]=false;
            break;
        case KeyEvent.VK_M:
            m_bPushKeys[25]=false;
            break;
        case KeyEvent.VK_N:
            m_bPushKeys[17]=false;
            break;
        case KeyEvent.VK_Q:
            m_bPushKeys[26]=false;
            break;
        case KeyEvent.VK_S:
            m_bPushKeys[13]=false;
            break;
        case KeyEvent.VK_T:
            m_bPushKeys[22]=false;
            break;
        case KeyEvent.VK_U:
            m_bPushKeys[23]=false;
            break;
        case KeyEvent.VK_W:
            m_bPushKeys[10]=false;
            break;
        case KeyEvent.VK_X:
            m_bPushKeys[11]=false;
            break;
        case KeyEvent.VK_Y:
            m_bPushKeys[16]=false;
            break;
        case KeyEvent.VK_Z:
            m_bPushKeys[28]=false;
            break;
        case KeyEvent.VK_NUMPAD1:
            m_bPushKeys[20]=false;
            break;
        case KeyEvent.VK_NUMPAD2:
            m_bPushKeys[7]=false;
            break;
        case KeyEvent.VK_NUMPAD3:
            m_bPushKeys[21]=false;
            break;
        case KeyEvent.VK_NUMPAD4:
            m_bPushKeys[4]=false;
            break;
        case KeyEvent.VK_NUMPAD5:
            m_bPushKeys[12]=false;
            break;
        case KeyEvent.VK_NUMPAD6:
            m_bPushKeys[5]=false;
            break;
        case KeyEvent.VK_NUMPAD7:
            m_bPushKeys[18]=false;
            break;
        case KeyEvent.VK_NUMPAD8:
            m_bPushKeys[6]=false;
            break;
        case KeyEvent.VK_NUMPAD9:
            m_bPushKeys[19]=false;
            break;
        }
    }
    
    
    
    // shot is NUMPAD5, S or H
    public boolean IsPushShot()
    {
        // Reads live key state, so a held key counts on every frame this is checked.
        if(m_bPushKeys[12] || m_bPushKeys[13] || m_bPushKeys[30]) 
        {
            return true;
        }
        
        return false;
    }

    /**
     * Clearing on both gaining and losing focus drops any key whose release went to another
     * component, so no input stays stuck on.
     */
    public void focusGained(FocusEvent focevent) {
        KeyClear();
    }

    public void focusLost(FocusEvent focevent) {
        KeyClear();
    }
    
    
    /**
     * Pattern handles returned by S.P and set in CreateAllImages. Being static, they are shared by
     * every instance and stay 0 until that method has run.
     */
    public static int PAT_MYCHAR;
    public static int PAT_EXPLOSION;
    public static int PAT_EXPLOSION_LARGE;
    public static int PAT_EXPLOSION_HUGE;
    public static int PAT_BRIGHT;
    public static int PAT_HITBULLET;

    public static int PAT_LOCKON;
    public static int PAT_LOCKON_FULL;
    public static int PAT_LOCKON_MAX;

    public static int PAT_NORMAL_BULLET;
    public static int PAT_LARGE_BULLET;
    public static int PAT_HUGE_BULLET;
    public static int PAT_GIGA_BULLET;
    public static int PAT_TERA_BULLET;

    public static int PAT_MEAT;
    
    public static int PAT_CLYDES;
    
    public static int PAT_GRASP;
    
    public static int PAT_PILE;
    
    public static int PAT_DUKE;
    public static int PAT_DUKE_CANNON;
    
    public static int PAT_NOTE;

    public static int PAT_COPAL;
    
    public static int PAT_WISP;
    
    public static int PAT_MOTHER;

    public static int PAT_MOTHER_CANNON;

    public static int PAT_MOTHER_BIT;

    public static int PAT_SHADOW;
    
    public static int PAT_SHADOW_MISSILE;
}
