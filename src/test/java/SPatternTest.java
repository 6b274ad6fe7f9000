import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The pattern store as Homing.init fills it from the shipped images: blank squares of one colour,
 * so what the derived patterns hold follows from the store's own rules.
 */
public class SPatternTest {

	private Game m_Game;
	private SPattern m_Pattern;

	@Before
	public void SetUp() throws Exception {
		m_Game=new Game();
		// Read after new Game(), whose Homing.init fills the process-wide store.
		m_Pattern=S.P;
	}

	@After
	public void TearDown() {
		m_Game.Dispose();
	}

	private int Pixel(Image image,int iX,int iY) {
		// Pixels are in rows: (9,9) in a 19-wide image is index 9 + 9 * 19 = 180.
		return m_Pattern.GetPixelsFromImage(image)[iX+iY*image.getWidth(null)];
	}

	private static void AssertSize(int iWidth,int iHeight,Image image) {
		assertEquals(iWidth,image.getWidth(null));
		assertEquals(iHeight,image.getHeight(null));
	}

	@Test
	public void RotatedZoomedRecolouredAndGradientPatternsFollowTheirRules() {
		// the ship in 8 steps of 32/256 of a turn: a quarter turn keeps 14x14, 45 degrees grows to
		// the rounded corners' box, and what the square does not cover is transparent
		assertEquals(8,m_Pattern.GetVectorSize(Homing.PAT_MYCHAR));
		// Index i is i * 32/256 of a turn: index 2 is a quarter turn, and index 1 is 45 degrees.
		AssertSize(14,14,m_Pattern.GetImage(Homing.PAT_MYCHAR,2));
		Image imgTurned=m_Pattern.GetImage(Homing.PAT_MYCHAR,1);
		AssertSize(19,19,imgTurned);
		assertEquals(Color.cyan.getRGB(),Pixel(imgTurned,9,9));
		assertEquals(0,Pixel(imgTurned,0,0));
		assertEquals(16,m_Pattern.GetVectorSize(Homing.PAT_SHADOW_MISSILE));

		// explosions at 512/256 and 1024/256
		assertEquals(7,m_Pattern.GetVectorSize(Homing.PAT_EXPLOSION_LARGE));
		AssertSize(32,32,m_Pattern.GetImage(Homing.PAT_EXPLOSION_LARGE,6));
		AssertSize(64,64,m_Pattern.GetImage(Homing.PAT_EXPLOSION_HUGE,0));
		// 512/256 doubles and 1024/256 quadruples, so a 16-wide explosion becomes 32 and then 64
		// wide.
		assertEquals(Pixel(m_Pattern.GetImage(Homing.PAT_EXPLOSION,0),0,0),Pixel(m_Pattern.GetImage(Homing.PAT_EXPLOSION_HUGE,0),63,63));

		// yellow lock-on marks: red and blue swapped when full, green taken from blue at the maximum
		assertEquals(Color.cyan.getRGB(),Pixel(m_Pattern.GetImage(Homing.PAT_LOCKON_FULL,0),0,0));
		assertEquals(Color.red.getRGB(),Pixel(m_Pattern.GetImage(Homing.PAT_LOCKON_MAX,2),15,15));
		Image imgShip=m_Pattern.GetImage(Homing.PAT_MYCHAR,0);
		// Each output channel is a sum of red, green and blue in 256ths, with rows for red, green
		// and blue. For the cyan ship, red = 256/256 of green and blue = 256/256 of blue give
		// magenta.
		assertEquals(Color.magenta.getRGB(),Pixel(m_Pattern.CreateColorChangedImage(imgShip,0,256,0,0,0,0,0,0,256),0,0));
		// Here only green takes 256/256 of blue, so cyan gives pure green.
		assertEquals(Color.green.getRGB(),Pixel(m_Pattern.CreateColorChangedImage(imgShip,0,0,0,0,0,256,0,0,0),7,7));

		// a gradient runs from the top colour on row 0 toward the bottom one, on the chosen colour only
		Image imgDuke=m_Pattern.GetImage(Homing.PAT_DUKE);
		Image imgGradient=m_Pattern.CreateYGradationImage(imgDuke,Color.magenta,Color.red,Color.blue);
		assertEquals(Color.red.getRGB(),Pixel(imgGradient,50,0));
		// On a 96-high image, row y has red 255 * (96 - y) / 96 and blue 255 * y / 96. Row 48
		// gives 127 of each.
		assertEquals(new Color(255*48/96,0,255*48/96).getRGB(),Pixel(imgGradient,0,48));
		assertEquals(new Color(255/96,0,255*95/96).getRGB(),Pixel(imgGradient,95,95));
		// Duke holds no cyan, so nothing is changed and its magenta stays.
		assertEquals(Color.magenta.getRGB(),Pixel(m_Pattern.CreateYGradationImage(imgDuke,Color.cyan,Color.red,Color.blue),5,5));
	}

	@Test
	public void BadPatternNumbersGiveMinusOneOrNull() {
		// Each CreatePats call takes the next number, so the last call must give exactly iEnd if
		// nothing was registered in between.
		int iEnd=m_Pattern.CreatePats()+1;
		assertNull(m_Pattern.GetImage(-1));
		assertNull(m_Pattern.GetImage(iEnd));
		assertNull("a pattern vector is no single image",m_Pattern.GetImage(Homing.PAT_EXPLOSION));
		assertNull("a single image is no vector",m_Pattern.GetImage(Homing.PAT_DUKE,0));
		assertNull(m_Pattern.GetImage(Homing.PAT_EXPLOSION,7));
		assertNull(m_Pattern.GetImage(Homing.PAT_EXPLOSION,-1));
		assertEquals(-1,m_Pattern.GetVectorSize(Homing.PAT_DUKE));
		assertEquals(-1,m_Pattern.GetVectorSize(iEnd));
		assertEquals(-1,m_Pattern.GetWidth(-1));
		assertEquals(-1,m_Pattern.GetHeight(Homing.PAT_EXPLOSION));
		assertEquals(-1,m_Pattern.AddFile(Homing.PAT_DUKE,"res/Duke.gif"));
		assertEquals(-1,m_Pattern.AddImage(iEnd,m_Pattern.GetImage(Homing.PAT_DUKE)));
		assertEquals(-1,m_Pattern.CreateRotatedPats(iEnd,0,255,32));
		assertEquals(-1,m_Pattern.CreateZoomPat(Homing.PAT_EXPLOSION,512));
		assertEquals(-1,m_Pattern.CreateZoomPatsFromPats(Homing.PAT_DUKE,512,512));
		assertEquals(-1,m_Pattern.CreateColorChangedPatsFromPats(-1,256,0,0,0,256,0,0,0,256));
		assertEquals(-1,m_Pattern.RegisterPatObject(new Object(),iEnd));
		assertEquals("nothing was registered on the way",iEnd,m_Pattern.CreatePats());
	}
}
