/*
 * Keeps a numbered table of drawable patterns, where each slot holds an Image, a file name not yet
 * loaded, or a Vector of these. Each creating call returns the slot index as the pattern number.
 * File names are stored first; LoadAllPatFiles later swaps them for Images and blocks until they
 * arrive, so lookups return null for them until then. Zoomed, filtered, rotated and recolored
 * copies are built from loaded Images, waited on through LoadNewImage and registered in a slot.
 * PatPut and PatCenterPut then draw a slot, or one element of a Vector slot, by number.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.ReplicateScaleFilter;
import java.net.URL;
import java.util.Vector;

/**
 * パタンデータ情報管理オブジェクト<br>
 */
public class SPattern {
	/**
	 * コンストラクタ<br>
	 * @param applet 最上位のクラス(this)を送ってください。
	 */
	public SPattern(Applet applet) {
		// The applet is the observer for size queries and drawing, the factory for new images and
		// the component that MediaTracker waits on.
		m_appMain	= applet;
	}
	
	private Applet	m_appMain	= null;	// 初期化時に必ず設定
	/**
	 * The index of each entry is its pattern number. Entries are added or replaced through
	 * RegisterPatObject, and LoadAllPatFiles swaps file names for Images in place.
	 */
	private Vector	m_vecImages	= new Vector();
	
	// Imageからピクセルデータを取得
	public int[] GetPixelsFromImage(Image image) {
		// A negative size means the size is not known yet, so null is returned instead of
		// grabbing.
		int	iW = image.getWidth(m_appMain);
		int	iH = image.getHeight(m_appMain);

		if((iW < 0) || (iH < 0)) {
			return null;
		}

		// Pixels come back row by row in the default ARGB layout, at index x + y * width.
		int[]	iPixels = new int[iW * iH];

		PixelGrabber pg = new PixelGrabber(image, 0, 0, iW, iH, iPixels, 0, iW);
		pg.startGrabbing();		//取得開始
		try {
			if(! pg.grabPixels()) {
				return null;
			}
		} catch(InterruptedException e) {
			return null;
		}
		
		return iPixels;
	}

	// パタンファイルの読み込み
	public int CreatePatFromFile(String strFile) {
		// Stores only the file name, so the slot holds no Image until LoadAllPatFiles runs.
		return(RegisterPatObject(strFile, -1));
	}
	
	// パタンを排他追加（イメージ各種処理時のディフォルトは必ずこっち。）
	public int CreatePatFromImage(Image image) {
		return(CreatePatFromImage(image, -1));
	}

	public int CreatePatFromImage(Image image, int iIndex) {
		return(RegisterPatObject(image, iIndex));
	}
	
	// 拡大した状態のパタンを生成する
	public int CreateZoomPat(int iPatNo, int iZoomFactor) {
		return CreateZoomPat(iPatNo, iZoomFactor, iZoomFactor);
	}
	public int CreateZoomPat(int iPatNo, int iZoomFactorX, int iZoomFactorY) {
		Image	image	= GetImage(iPatNo);
		
		if(image == null) {
			return -1;
		}
		
		return CreateZoomPat(image, iZoomFactorX, iZoomFactorY);
	}
	public int CreateZoomPat(Image image, int iZoomFactor) {
		return CreateZoomPat(image, iZoomFactor, iZoomFactor);
	}
	public int CreateZoomPat(Image image, int iZoomFactorX, int iZoomFactorY) {
		image	= CreateZoomImage(image, iZoomFactorX, iZoomFactorY);
		
		if(image == null) {
			return -1;
		}
		
		return(RegisterPatObject(image, -1));
	}
	
	public Image CreateZoomImage(Image image, int iZoomFactorX, int iZoomFactorY) {
		// Factors are in 1/256 units: 256 keeps the size, and 384 turns 32 pixels into 48. The
		// current width and height are used as they are, so the size must already be known.
		return(CreateFilteredImage(image, new ReplicateScaleFilter(image.getWidth(m_appMain) * iZoomFactorX / 256, image.getHeight(m_appMain) * iZoomFactorY / 256)));
	}

	// フィルタをかけたパクを生成する
	public int CreateFilteredPat(int iPatNo, ImageFilter imageFilter) {
		Image	image	= GetImage(iPatNo);
		
		if(image == null) {
			return -1;
		}
		
		return CreateFilteredPat(image, imageFilter);
	}
	public int CreateFilteredPat(Image image, ImageFilter imageFilter) {
		image	= CreateFilteredImage(image, imageFilter);
		
		if(image == null) {
			return -1;
		}
		
		return(RegisterPatObject(image, -1));
	}
	
	public Image CreateFilteredImage(Image image, ImageFilter imageFilter) {
		// LoadNewImage blocks until the filtered image is produced, so it can be sized and drawn
		// at once.
		return(LoadNewImage(m_appMain.createImage(new FilteredImageSource(image.getSource(), imageFilter))));
	}
	
	// ImageをRotate
	// iDegree はRABALS256度に準拠。
	public int CreateRotatedPat(int iPatNo, int iDegree) {
		Image	image	= GetImage(iPatNo);
		
		if(image == null) {
			return -1;
		}
		
		return CreateRotatedPat(image, iDegree);
	}
	public int CreateRotatedPat(Image image, int iDegree) {
		image	= CreateRotatedImage(image, iDegree);
		if(image == null) {
			return -1;
		}
		
		return(RegisterPatObject(image, -1));
	}
	public Image CreateRotatedImage(Image image, int iDegree) {
		// An angle is in 256 steps per turn, and the mask makes -64 act as 192. An angle of 0
		// returns the source object itself.
		iDegree	&= 0xff;
		
		if(iDegree == 0) {
			return image;
		}
		
		boolean bFastMode	= true;
		// Multiples of 64 are quarter turns, where each source pixel lands on its own grid point.
		if(( iDegree & 0x3f ) == 0 ) {
			// 90度単位の回転では隙間ができないので 1ドットずらしの補完はしない
			bFastMode	= false;
		}

		int	iW = image.getWidth(m_appMain);
		int	iH = image.getHeight(m_appMain);

		if((iW < 0) || (iH < 0)) {
			return null;
		}
		
		double	dCos	= Math.cos(iDegree * Math.PI / 128);
		double	dSin	= Math.sin(iDegree * Math.PI / 128);

		// 上下左右の中心計算
		int	iCenterX	= iW / 2;
		int	iCenterY	= iH / 2;
		
		// 4頂点の変換値を計算
		int	pos[][]		= {{0, 0}, {0, iH-1}, {iW-1, 0}, {iW-1, iH-1}};
		// The bounds start at the center and grow to hold the four rotated corners. A 10x20 image
		// at 64 spans x -4..15 and y 5..14, which gives a 20x10 result with iWLeft -4 and iWTop 5.
		int	iLeft		= iCenterX; 
		int	iRight		= iCenterX; 
		int	iTop		= iCenterY; 
		int	iBottom		= iCenterY; 
		
		for(int i = 0; i < pos.length; i++) {
			pos[i][0]	= pos[i][0] - iCenterX;
			pos[i][1]	= pos[i][1] - iCenterY;
			
			//	(x, y)を(X, Y)に回転する為に座標系を回転する回転行列
			//	( Xx ) = ( cosθ -sinθ ) ( x )
			//	( Yy )   ( sinθ  cosθ ) ( y )
			int	x	= (int)Math.rint(pos[i][0] * dCos - pos[i][1] * dSin) + iCenterX;
			int	y	= (int)Math.rint(pos[i][0] * dSin + pos[i][1] * dCos) + iCenterY;

			if(x < iLeft) {
				iLeft	= x;
			}
			if(x > iRight) {
				iRight	= x;
			}
			if(y < iTop) {
				iTop	= y;
			}
			if(y > iBottom) {
				iBottom	= y;
			}
		}
		
		int	iWLeft	= iLeft; 
		int	iWTop	= iTop; 
		// Plus one because the bounds are inclusive pixel coordinates.
		int	iWW		= iRight - iLeft + 1; 
		int	iWH		= iBottom - iTop + 1;

		// ▼▼▼ 回転元情報を取得 ▼▼▼
		// PixelGrabberを使用して回転元情報を取得
		int[]	iPixels = new int[iW * iH];
		PixelGrabber pg = new PixelGrabber(image, 0, 0, iW, iH, iPixels, 0, iW);
		pg.startGrabbing();		//取得開始
		try {
			if(! pg.grabPixels()) {
				return null;
			}
		} catch(InterruptedException e) {
			return null;
		}
		// ▲▲▲ 回転元情報を取得 ▲▲▲

		// 情報が取得できたのでピクセルを作成
		// ▼▼▼ 回転以降 ▼▼▼
		// 透過色で初期化
		int[]	iWPixels	= new int[iWW * iWH];
		// Zero is fully transparent in ARGB, so any place no source pixel reaches stays
		// see-through.
		for(int iY = 0; iY < iWH; iY++) {
			for(int iX = 0; iX < iWW; iX++) {
				iWPixels[iX + iY * iWW] = 0;
			}
		}

		// Each source pixel is rotated about the same center and written forward into the result.
		// The offset by iWLeft and iWTop lets negative coordinates fit.
		for(int iY = 0; iY < iH; iY++) {
			for(int iX = 0; iX < iW; iX++) {
				int	iColor	= iPixels[iX + iW * iY];

				// 座標系回転
				int	x	= (int)Math.rint((iX-iCenterX) * dCos - (iY-iCenterY) * dSin) + iCenterX;
				int	y	= (int)Math.rint((iX-iCenterX) * dSin + (iY-iCenterY) * dCos) + iCenterY;

				if(x >= iWLeft && y >= iWTop
					&& x < iWLeft + iWW && y < iWTop + iWH) {
					iWPixels[x - iWLeft + (y - iWTop) * iWW] = iColor;
				}
				// Forward mapping can skip target pixels at angles between quarter turns. Writing
				// each color one pixel to the right as well fills those gaps, so shapes may gain a
				// pixel on their right side.
				if(bFastMode) {
					// deg=127などの場合に隙間ができるので 1ドットずらしてもう一回
					x++;
					if(x >= iWLeft && y >= iWTop
							&& x < iWLeft + iWW && y < iWTop + iWH) {
						iWPixels[x - iWLeft + (y - iWTop) * iWW] = iColor;
					}
				}
			}
		}
		// Imageを生成
		return LoadNewImage(m_appMain.createImage(new MemoryImageSource(iWW, iWH, iWPixels, 0, iWW)));
		// ▲▲▲ 回転以降 ▲▲▲
	}
	
	// Imageの色を変更する
	public Image CreateColorChangedImage(Image imSrc, int iRR, int iGR, int iBR, int iRG, int iGG, int iBG, int iRB, int iGB, int iBB) {
		// Applies a 3x3 channel matrix in 1/256 units. New red is (R*iRR + G*iGR + B*iBR) / 256,
		// and the second letter names the output channel the same way for green and blue. So 256
		// on iRR, iGG and iBB with 0 elsewhere leaves the colors unchanged.
		int	iW = imSrc.getWidth(m_appMain);
		int	iH = imSrc.getHeight(m_appMain);

		if((iW < 0) || (iH < 0)) {
			return null;
		}

		// PixelGrabberを使用して変換元情報を取得
		int[]	iPixels = new int[iW * iH];
		PixelGrabber pg = new PixelGrabber(imSrc, 0, 0, iW, iH, iPixels, 0, iW);
		pg.startGrabbing();		//取得開始
		try {
			if(! pg.grabPixels()) {
				return null;
			}
		} catch(InterruptedException e) {
			return null;
		}

		for(int iLoop = 0; iLoop < (iW * iH); iLoop++) {
			// Alpha is copied unchanged, and only the color channels are mixed.
			int	iA	= (iPixels[iLoop] >> 24) & 0xff;
			int	iSrcR	= (iPixels[iLoop] >> 16) & 0xff;
			int	iSrcG	= (iPixels[iLoop] >> 8) & 0xff;
			int	iSrcB	= iPixels[iLoop] & 0xff;
			int	iR	= (iSrcR * iRR + iSrcG * iGR + iSrcB * iBR) / 256;
			int	iG	= (iSrcR * iRG + iSrcG * iGG + iSrcB * iBG) / 256;
			int	iB	= (iSrcR * iRB + iSrcG * iGB + iSrcB * iBB) / 256;
			
			// Red 200 with iRR 384 gives 300 and is clamped to 255.
			if(iR < 0) { iR = 0; }
			if(iR > 255) { iR = 255; }
			if(iG < 0) { iG = 0; }
			if(iG > 255) { iG = 255; }
			if(iB < 0) { iB = 0; }
			if(iB > 255) { iB = 255; }
			
			iPixels[iLoop]	= (iA << 24) | (iR << 16) | (iG << 8) | iB;
		}

		return LoadNewImage(m_appMain.createImage(new MemoryImageSource(iW, iH, iPixels, 0, iW)));
	}

	// 色付きでImageをグラデーション化
	public Image CreateYGradationsImage(Image imSrc, int iColorNum, Color[] col, Color[] cTop, Color[] cBottom) {
		// A pixel changes only if it exactly equals col[i], alpha included. All three color arrays
		// need at least iColorNum entries.
		int	iW = imSrc.getWidth(m_appMain);
		int	iH = imSrc.getHeight(m_appMain);

		if((iW < 0) || (iH < 0)) {
			return null;
		}
		
		// PixelGrabberを使用して変換元情報を取得
		int[]	iPixels = new int[iW * iH];
		PixelGrabber pg = new PixelGrabber(imSrc, 0, 0, iW, iH, iPixels, 0, iW);
		pg.startGrabbing();		//取得開始
		try {
			if(! pg.grabPixels()) {
				return null;
			}
		} catch(InterruptedException e) {
			return null;
		}

		int[]	col2	= new int[iColorNum];
		for(int iY = 0; iY < iH; iY++) {
			// まず作成する色を計算
			for(int iColor = 0; iColor < iColorNum; iColor++) {
				// The top color weighs (iH - iY) / iH, so the last row stops one step short of
				// cBottom. With height 4, red 0 on top and 255 at the bottom, the rows get 0, 63,
				// 127 and 191.
				col2[iColor] = new Color((cTop[iColor].getRed() * (iH - iY) + cBottom[iColor].getRed() * iY) / iH,
						(cTop[iColor].getGreen() * (iH - iY) + cBottom[iColor].getGreen() * iY) / iH,
						(cTop[iColor].getBlue() * (iH - iY) + cBottom[iColor].getBlue() * iY) / iH).getRGB();
			}
			
			for(int iX = 0; iX < iW; iX++) {
				int	iColor = iPixels[iW * iY + iX];
				for(int i = 0; i < iColorNum; i++) {
					// The first matching color wins, and the blended colors are opaque.
					if(iColor == col[i].getRGB()) {
						iPixels[iW * iY + iX] = col2[i];
						break;
					}
				}
			}
		}
		
		return LoadNewImage(m_appMain.createImage(new MemoryImageSource(iW, iH, iPixels, 0, iW)));
	}
	
	// 指定した色をグラデーションに変更する（単色に対応可能）
	public Image CreateYGradationImage(Image imSrc, Color col, Color cTop, Color cBottom) {
		return CreateYGradationsImage(imSrc, 1, new Color[] {col}, new Color[] {cTop}, new Color[] {cBottom});
	}

	// ImageをRotate（複数）
	// iDegree はRABALS256度に準拠。
	public int CreateRotatedPats(int iPatNo, int iDegFrom, int iDegTo, int iDegSlide) {
		return CreateRotatedPats(iPatNo, iDegFrom, iDegTo, iDegSlide, -1);
	}
	
	public int CreateRotatedPats(int iPatNo, int iDegFrom, int iDegTo, int iDegSlide, int iTo) {
		Image image = GetImage(iPatNo);
		if(image == null) {
			return -1;
		}
		return CreateRotatedPats(image, iDegFrom, iDegTo, iDegSlide, iTo);
	}
	
	public int CreateRotatedPats(Image image, int iDegFrom, int iDegTo, int iDegSlide) {
		return CreateRotatedPats(image, iDegFrom, iDegTo, iDegSlide, -1);
	}
	public int CreateRotatedPats(Image image, int iDegFrom, int iDegTo, int iDegSlide, int iTo) {
		Vector vecTemp = new Vector();

		// Both ends are included: 0 to 240 in steps of 16 gives 16 images in one Vector. A failed
		// rotation leaves null in its place.
		for(int iDeg = iDegFrom; iDeg <= iDegTo; iDeg += iDegSlide) {
			vecTemp.addElement(CreateRotatedImage(image, iDeg));
		}

		return(RegisterPatObject(vecTemp, iTo));
	}

	public int CreateColorChangedPatsFromPats(int iPatNo, int iRR, int iGR, int iBR, int iRG, int iGG, int iBG, int iRB, int iGB, int iBB) {
		return CreateColorChangedPatsFromPats(iPatNo, iRR, iGR, iBR, iRG, iGG, iBG, iRB, iGB, iBB, -1);
	}
	
	public int CreateColorChangedPatsFromPats(int iPatNo, int iRR, int iGR, int iBR, int iRG, int iGG, int iBG, int iRB, int iGB, int iBB, int iTo) {
		// Only a Vector slot is accepted; a single Image slot or a bad index returns -1.
		if((iPatNo < 0) || (iPatNo >= m_vecImages.size())) {
			return -1;
		}
		if(! (m_vecImages.elementAt(iPatNo) instanceof Vector)) {
			return -1;
		}
		// ベクトルの内容を順次変換
		Vector vecTemp = new Vector();
		
		Vector vecFrom = (Vector)(m_vecImages.elementAt(iPatNo));
		for(int i = 0; i < vecFrom.size(); i++) {
			// Non-Image elements, such as file names not yet loaded, become null, so the element
			// indices match the source Vector.
			if(! (vecFrom.elementAt(i) instanceof Image)) {
				vecTemp.addElement(null);
				continue;
			}
			
			Image imSrc = (Image)(vecFrom.elementAt(i));
			if(imSrc == null) {
				vecTemp.addElement(null);
			} else {
				vecTemp.addElement(CreateColorChangedImage(imSrc, iRR, iGR, iBR, iRG, iGG, iBG, iRB, iGB, iBB));
			}
		}
		
		return(RegisterPatObject(vecTemp, iTo));
	}

	public int CreateZoomPatsFromPats(int iPatNo, int iZoomFactorX, int iZoomFactorY) {
		return CreateZoomPatsFromPats(iPatNo, iZoomFactorX, iZoomFactorY, -1);
	}
	
	public int CreateZoomPatsFromPats(int iPatNo, int iZoomFactorX, int iZoomFactorY, int iTo) {
		if((iPatNo < 0) || (iPatNo >= m_vecImages.size())) {
			return -1;
		}
		if(! (m_vecImages.elementAt(iPatNo) instanceof Vector)) {
			return -1;
		}
		// ベクトルの内容を順次変換
		Vector vecTemp = new Vector();
		
		Vector vecFrom = (Vector)(m_vecImages.elementAt(iPatNo));
		for(int i = 0; i < vecFrom.size(); i++) {
			if(! (vecFrom.elementAt(i) instanceof Image)) {
				vecTemp.addElement(null);
				continue;
			}
			
			Image imSrc = (Image)(vecFrom.elementAt(i));
			if(imSrc == null) {
				vecTemp.addElement(null);
			} else {
				// Follows the same per-element rules as the color version, scaling through
				// CreateZoomImage.
				vecTemp.addElement(CreateZoomImage(imSrc, iZoomFactorX, iZoomFactorY));
			}
		}
		
		return(RegisterPatObject(vecTemp, iTo));
	}

	// パクベクトルを排他追加
	public int CreatePats() {
		return CreatePats(-1);
	}
	
	public int CreatePats(int iTo) {
		// Creates an empty Vector slot for AddFile and AddImage.
		return(RegisterPatObject(new Vector(), iTo));
	}
	
	// ファイルを追加
	public int AddFile(int iIndex, String strFile) {
		if((iIndex < 0) || (iIndex >= m_vecImages.size())) {
			return -1;
		}
		if(! (m_vecImages.elementAt(iIndex) instanceof Vector)) {
			return -1;
		}
		
		Vector	vec = (Vector)(m_vecImages.elementAt(iIndex));
		// The returned element index is the iV for GetImage and PatPut, not a pattern number.
		vec.addElement(strFile);
		
		return vec.size() - 1;
	}
	
	// イメージを追加
	public int AddImage(int iIndex, Image image) {
		if((iIndex < 0) || (iIndex >= m_vecImages.size())) {
			return -1;
		}
		if(! (m_vecImages.elementAt(iIndex) instanceof Vector)) {
			return -1;
		}
		
		Vector	vec = (Vector)(m_vecImages.elementAt(iIndex));
		vec.addElement(image);
		
		return vec.size() - 1;
	}
	
	// 新しいObjectを登録する
	// iToに-1を使った場合は必ず新しく登録
	public int RegisterPatObject(Object obj, int iTo) {
		// An existing index is overwritten without shifting the others, and an index past the end
		// stores nothing.
		if(iTo < 0) {
			// 新しく登録
			m_vecImages.addElement(obj);
			return(m_vecImages.size() - 1);
		} else if((iTo >= 0) && (iTo < m_vecImages.size())) {
			// そのアドレスに登録
			m_vecImages.setElementAt(obj, iTo);
			return iTo;
		} else {
			return -1;
		}
	}
	
	// ImageのLoadを待つ
	public Image LoadNewImage(Image image) {
		// Waiting ensures that later size queries and pixel grabs see the finished image. An
		// interrupt returns null.
		MediaTracker	mt	= new MediaTracker(m_appMain);
		mt.addImage(image, 0);
		try {
			mt.waitForAll();
		} catch(InterruptedException e) {
			return null;
		}
		
		return image;
	}
	
	// 全てのパタンファイルの読み込み
	public boolean LoadAllPatFiles() {
		return LoadAllPatFiles(m_appMain.getCodeBase());
	}
	
	public boolean LoadAllPatFiles(URL urlBase) {
		MediaTracker	mt = new MediaTracker(m_appMain);
		// Names registered after this call stay Strings, so GetImage returns null for them.
		AddImagesToMediaTracker(mt, m_vecImages, urlBase);

		try {
			mt.waitForAll();
		} catch(InterruptedException e) {
			return false;
		}
		
		return true;
	}

	// ベクトルを再帰的に変換
	private void AddImagesToMediaTracker(MediaTracker mt, Vector vecTarget, URL urlBase) {
		// Walks nested Vectors by recursion and swaps each String in place, so slot and element
		// numbers stay the same.
		for(int i = 0; i < vecTarget.size(); i++) {
			if(vecTarget.elementAt(i) instanceof String) {
				String	strTemp = (String)(vecTarget.elementAt(i));
				Image	imTemp	= m_appMain.getImage(urlBase, strTemp);
				vecTarget.setElementAt(imTemp, i);
				mt.addImage(imTemp, 0);
			} else if(vecTarget.elementAt(i) instanceof Vector) {
				AddImagesToMediaTracker(mt, (Vector)(vecTarget.elementAt(i)), urlBase);
			}
		}
	}
	
	// パクデータをクリア
	public void ClearAllPat() {
		// Every pattern number handed out before this call now returns null from GetImage.
		m_vecImages = new Vector();
	}
	
	public void PatPut(Graphics g, Point pos, int iPatNo) {
		PatPut(g, pos.x, pos.y, iPatNo);
	}
	
	// 普通のパタンを出力
	public void PatPut(Graphics g, int iX, int iY, int iPatNo) {
		Image	image	= GetImage(iPatNo);
		
		if(image == null) {
			return;
		}

		g.drawImage(image, iX, iY, m_appMain);
	}

	public void PatCenterPut(Graphics g, Point pos, int iPatNo) {
		PatCenterPut(g, pos.x, pos.y, iPatNo);
	}
	
	// 普通のパタン（中心）を出力
	public void PatCenterPut(Graphics g, int iX, int iY, int iPatNo) {
		Image	image	= GetImage(iPatNo);
		
		if(image == null) {
			return;
		}

		// Half the size is subtracted, so a 32x16 image at (100, 50) is drawn from (84, 42).
		g.drawImage(image, iX - image.getWidth(m_appMain) / 2, iY - image.getHeight(m_appMain) / 2, m_appMain);
	}
	
	// ベクトルで指定されたパタンを出力
	public void PatPut(Graphics g, Point pos, int iPatNo, int iV) {
		PatPut(g, pos.x, pos.y, iPatNo, iV);
	}
	
	// ベクトルで指定されたパタンを出力
	public void PatPut(Graphics g, int iX, int iY, int iPatNo, int iV) {
		Image	image	= GetImage(iPatNo, iV);
		
		if(image == null) {
			return;
		}

		g.drawImage(image, iX, iY, m_appMain);
	}
	
	public void PatCenterPut(Graphics g, Point pos, int iPatNo, int iV) {
		PatCenterPut(g, pos.x, pos.y, iPatNo, iV);
	}
	// ベクトルで指定されたパタン（中心）を出力
	public void PatCenterPut(Graphics g, int iX, int iY, int iPatNo, int iV) {
		Image	image	= GetImage(iPatNo, iV);
		
		if(image == null) {
			return;
		}

		g.drawImage(image, iX - image.getWidth(m_appMain) / 2, iY - image.getHeight(m_appMain) / 2, m_appMain);
	}

	// Imageを取得
	public Image GetImage(int iPatNo) {
		if((iPatNo < 0) || (iPatNo >= m_vecImages.size())) {
			return null;
		}
		// Vector slots and file names not yet loaded give null here, as well as bad indices.
		if(! (m_vecImages.elementAt(iPatNo) instanceof Image)) {
			return null;
		}

		return (Image)(m_vecImages.elementAt(iPatNo));
	}
	
	// ベクトルImageを取得
	public Image GetImage(int iPatNo, int iV) {
		if((iPatNo < 0) || (iPatNo >= m_vecImages.size())) {
			return null;
		}
		if(! (m_vecImages.elementAt(iPatNo) instanceof Vector)) {
			return null;
		}
		
		Vector vec = (Vector)(m_vecImages.elementAt(iPatNo));
		if((iV < 0) || (iV >= vec.size())) {
			return null;
		}
		if(! (vec.elementAt(iV) instanceof Image)) {
			return null;
		}
		
		return((Image)(vec.elementAt(iV)));
	}

	// ベクトルのサイズを取得
	public int GetVectorSize(int iPatNo) {
		if((iPatNo < 0) || (iPatNo >= m_vecImages.size())) {
			return -1;
		}
		if(! (m_vecImages.elementAt(iPatNo) instanceof Vector)) {
			return -1;
		}
		// Returns -1 for a bad index or a non-Vector slot, which sets it apart from an empty
		// Vector's 0.
		return((Vector)(m_vecImages.elementAt(iPatNo))).size();
	}
	
	public int GetHeight(int iPatNo) {
		Image image	= GetImage(iPatNo);
		
		if(image == null) {
			return -1;
		}
		
		// Returns -1 for a missing or non-Image slot, and getHeight can also return -1 while the
		// size is unknown.
		return image.getHeight(m_appMain);
	}
	
	public int GetWidth(int iPatNo) {
		Image image	= GetImage(iPatNo);
		
		if(image == null) {
			return -1;
		}
		
		return image.getWidth(m_appMain);
	}
}
