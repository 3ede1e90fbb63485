/*
 * Runs a memory-matching puzzle on a MIDP canvas, with ad banners drawn above and below the board.
 * loadLevel copies one of ten fixed 9-by-8 layouts into the board and shuffles its shapes.
 * keyPressed, which pointerPressed also reaches through on-screen buttons, moves a cursor and
 * marks each picked cell by multiplying it by 100; after the second pick of a pair it starts a
 * countdown timer. checkMatches, resolveMarkedCells and isBoardCleared then settle the marked pair
 * and the level by setting gameState, and paint uses gameState to choose what to draw. Keys are
 * ignored while the countdown runs unless waitingForAd is set, and the ad fields are static, so
 * every instance shares them.
 */
package MelnoVio;

import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdManager;

/**
 * Also acts as the ad listener: onAdsReceived fills the top and bottom banners in turn.
 */
public final class GameCanvas extends Canvas implements AdListener {

    
    /**
     * Set to 0 only when the pause key is pressed on the game-complete screen.
     */
    int adFlag;
    /**
     * Set to 1 only when the pause key is pressed on the game-complete screen.
     */
    int exitFlag;
    /**
     * Cell coding: -1 is a wall or margin, 0 a cleared cell, 1 to 10 a hidden shape, and a shape
     * id times 100 a picked, face-up shape. Only the top-left 9 rows by 8 columns are played.
     */
    private int[][] board;
    /**
     * setGameOverState reads this to choose between the retry screen (more than one life) and game
     * over; resetGameState sets it back to 3.
     */
    private int lives=3;
    /**
     * When true, keyPressed handles keys even while a countdown is running.
     */
    boolean waitingForAd;
    /**
     * 0 draws the cursor frame green and any other value draws it blue.
     */
    int cursorPhase=0;
    /**
     * Time budget per level, indexed by level - 1. paint divides each entry by 20, so every entry
     * must be at least 20 to keep that divisor above zero.
     */
    int[] levelDurations = {20,20,40,40,60,60,80,100,120,140};
    
    //level board position
       private int[][] level1Layout = {
    	    {-1,-1,-1,-1,-1,-1,-1,-1},
    	    {-1,-1,-1,-1,-1,-1,-1,-1},
    	    {-1,-1,-1,-1,-1,-1,-1,-1},
    	    {-1,-1,-1, 3, 1,-1,-1,-1},
    	    {-1,-1, 2, 1, 3, 2,-1,-1},
    	    {-1,-1, 3, 2, 1, 3,-1,-1},
    	    {-1,-1, 2,-1,-1, 1,-1,-1},
    	    {-1,-1,-1,-1,-1,-1,-1,-1},
    	    {-1,-1,-1,-1,-1,-1,-1,-1}
    	};
       
       /**
        * Every layout uses the board's cell coding in 9 rows by 8 columns. setupBoard only reads
        * these arrays, copying them into the top-left of board before shuffling, so replaying a
        * level starts from the same layout.
        */
       private  int[][] level2Layout= {
    		{-1,-1,-1,-1,-1,-1,-1,-1},
    		{-1,-1,-1,-1,-1,-1,-1,-1},  
    		{-1,-1,-1,-1,-1,-1,-1,-1},  
    		{-1,-1, 1, 7, 4, 1,-1,-1},  
    		{-1,-1,-1, 3, 1,-1,-1,-1},  
    		{-1,-1,-1, 7, 4,-1,-1,-1},  
    		{-1,-1, 5, 1, 5, 3,-1,-1},  
    		{-1,-1,-1,-1,-1,-1,-1,-1},  
    		{-1,-1,-1,-1,-1,-1,-1,-1}
       };
       
       
       private int[][] level3Layout = { 
    		   		{-1,-1,-1,-1,-1,-1,-1,-1}, 
	    		{-1,-1,-1,-1,-1,-1,-1,-1},  
	    		{-1,-1,-1,-1,-1,-1,-1,-1},  
	    		{-1,-1, 8,-1,-1, 5,-1,-1},  
	    		{-1,-1, 7, 1, 4, 9,-1,-1},  
	    		{-1,-1, 5, 4, 1, 8,-1,-1},  
	    		{-1,-1, 9,-1,-1, 7,-1,-1},  
	    		{-1,-1,-1,-1,-1,-1,-1,-1},  
	    		{-1,-1,-1,-1,-1,-1,-1,-1}
        };
       
       private int[][]level4Layout={
	   {-1,-1,-1,-1,-1,-1,-1,-1},   
	   {-1,-1,-1,-1,-1,-1,-1,-1}, 
	   {-1,-1,-1,-1,-1,-1,-1,-1},     
	   {-1,-1,-1,-1,-1,-1,-1,-1}, 
	   {-1, 9, 1, 2, 6, 4, 1,-1},
	   {-1, 2,-1, 9, 1,-1, 6,-1}, 
	   {-1,-1,-1, 6, 9,-1,-1,-1}, 
	   {-1,-1, 1, 4, 6, 9,-1,-1},
	   {-1,-1,-1,-1,-1,-1,-1,-1} };
       private int[][]level5Layout={
    		    {-1,-1,-1,-1,-1,-1,-1,-1},   
    		    {-1,-1,-1,-1,-1,-1,-1,-1}, 
    		    {-1,-1, 5, 2, 1, 7,-1,-1},   
    		    {-1,-1,-1, 4, 2,-1,-1,-1}, 
    		    {-1,-1,-1, 7, 1,-1,-1,-1}, 
    		    {-1,-1,-1,10, 1,-1,-1,-1}, 
    		    {-1,-1,-1, 1, 2,-1,-1,-1},
    		    {-1,-1,10, 4, 2, 5,-1,-1},
    		    {-1,-1,-1,-1,-1,-1,-1,-1} };
       
       
       
       private int[][]level6Layout={
    		   		{-1,-1,-1,-1,-1,-1,-1,-1},   
    		   		{-1,-1,-1,-1,-1,-1,-1,-1}, 
    		   		{-1,-1, 3, 1, 7, 2,-1,-1},     
    		   		{-1,-1,-1, 4,-1, 1,-1,-1}, 
    		   		{-1,-1,-1, 5,-1, 7,-1,-1}, 
    		   		{-1, 8, 2, 6, 8, 4, 5,-1}, 
    		   		{-1,-1,-1, 6, 3,-1,-1,-1},
    		   		{-1,-1,-1,-1,-1,-1,-1,-1},
    		   		{-1,-1,-1,-1,-1,-1,-1,-1} };
       
       private int[][]level7Layout={
    		   		{-1,-1,-1,-1,-1,-1,-1,-1},   
    		   		{-1,-1,-1,-1, 8,-1,-1,-1}, 
    		   		{-1,-1,-1, 2, 5,-1,-1,-1},     
    		   		{-1,-1, 4, 7, 2, 9,-1,-1}, 
    		   		{-1, 3, 6,10, 9, 3, 1,-1}, 
    		   		{-1,-1, 7, 8, 6, 5,-1,-1}, 
    		   		{-1,-1,-1, 4, 1,-1,-1,-1},  
    		   		{-1,-1,-1,10,-1,-1,-1,-1},  
    		   		{-1,-1,-1,-1,-1,-1,-1,-1}  }
       ;
       private int[][]level8Layout={
    		   		{-1,-1,-1,-1,-1,-1,-1,-1},   
    		   		{-1,-1,-1,-1,-1,-1,-1,-1}, 
    		   		{-1, 9, 2, 5, 1, 5, 3,-1},     
    		   		{-1,-1, 8, 2,10, 4,-1,-1}, 
    		   		{-1,-1,-1, 4, 9,-1,-1,-1}, 
    		   		{-1,-1, 6,10, 7, 1,-1,-1}, 
    		   		{-1, 7, 1, 3, 1, 8, 6,-1},
    		   		{-1,-1,-1,-1,-1,-1,-1,-1},
    		   		{-1,-1,-1,-1,-1,-1,-1,-1} };
       
       private int[][]level9Layout={
    		    {-1,-1,-1,-1,-1,-1,-1,-1},   
    		    {-1,-1,-1,-1,-1,-1,-1,-1},  
    		    {-1,-1, 2, 6, 3,-1,-1,-1},    
    		    {-1, 4, 5,10, 8, 4,-1,-1}, 
    		    {-1,-1, 3, 9, 7, 6, 7,-1}, 
    		    {-1,10, 6, 4, 2, 4,-1,-1}, 
    		    {-1, 9, 8, 6, 5, 1, 1,-1}, 
    		    {-1,-1,-1,-1,-1,-1,-1,-1},
    		    {-1,-1,-1,-1,-1,-1,-1,-1}  };
       
       private int[][]level10Layout={
    		   				{-1,-1,-1,-1,-1,-1,-1,-1},  
    		   				{-1,-1,-1,-1,-1,-1,-1,-1}, 
    		   				{-1,-1, 7, 1,10,-1,-1,-1},    
    		   				{-1,-1, 9, 2, 1, 6,-1,-1}, 
    		   				{-1, 4, 7, 5, 2, 3, 5,-1}, 
    		   				{-1, 6, 3, 8, 2, 2, 6,-1},
    		   				{-1,-1, 6, 9, 9, 8,-1,-1},
    		   				{-1,-1,-1, 9,10, 4,-1,-1},
    		   				{-1,-1,-1,-1,-1,-1,-1,-1}
    		 };
    
    
    
    /**
     * Used to return to the main menu from keyPressed.
     */
    private ApplicationMidlet midlet;
    private TextRenderer textRenderer;
   
    /**
     * Non-null exactly while a picked pair is counting down. startCountdown and stopCountdown keep
     * it in step with timerRunning, and hideNotify tests it to learn whether a pair was pending.
     */
    private Timer countdownTimer;  
    /**
     * Null while stopped, so startAnimationTimer never schedules a second ticking timer.
     */
    private Timer animationTimer;  
    /**
     * paint reads this for the progress bar, which loses one of its 20 segments every 10 ×
     * (duration / 20) units. For a duration of 20 the bar is empty at 200.
     */
    int elapsedTime;
    /**
     * 0 before the first pick of a pair and 1 after it; the second pick sets it back to 0.
     */
    private int selectPhase=0;
    
     /**
      * 240 is only a default until the constructor reads getWidth().
      */
     int screenWidth = 240;
    private int screenHeight = 320;
    /**
     * Its width and height also size the tap areas for the pause and back actions in
     * pointerPressed.
     */
    private Image backImage;

    // --- Screen Parameters ---
    public static int cellSize = 30;
    
    /**
     * Loop counters shared by paint and drawSideColumns. They are not the cursor position.
     */
    private int row, col;
    /**
     * The cursor stays within rows 0 to 8 and columns 0 to 7, and only moves onto cells that are
     * not -1.
     */
    private int cursorRow, cursorCol;
    // countdown flag
    private boolean timerRunning;
    // a picked pair whose countdown hideNotify stopped
    private boolean pairWaiting;
    /**
     * startCountdown resets this to 0 each time a countdown begins.
     */
    int tickCount= 0; 
    /**
     * x offsets for drawSideColumns. rightOffset is computed from the 240 default when the object
     * is created, so it is 120 whatever the real screen width is.
     */
    int leftOffset = 0;
    int rightOffset = screenWidth/2;
    /**
     * 0 is play, 1 level complete, 2 game complete, 3 game over and 4 time over. 5 draws the side
     * columns once and paint then changes it to 1 or 2.
     */
    int gameState = 0;
    /**
     * The end screens draw their text only when this is 1.
     */
    int showMessage = 0;
    int hintShown = 0;    
    // move allowed flag
    private boolean moveOk;
//  hold Match status flag
    boolean matchFound = false;  
    /**
     * The pause key only works while canPause is true; resetGameState and hideNotify both set it
     * true.
     */
    private boolean paused;
    private boolean canPause; 
    private Font font;
    /**
     * Height of the top strip and of the gap around the ad banners.
     */
    private int fontHeight = 0;
    int level;
    private int nextLevel;
    /**
     * Larger than the 9-by-8 playfield; setupBoard sets every cell outside that area to -1, and
     * paint still loops over all of them.
     */
    private int boardRows;
    private int boardCols;
       
    /**
     * Set when an up or down move is blocked by a wall. While either is set, the select key opens
     * that ad's URL instead of picking a cell, and paint hides the cursor frame.
     */
    public static boolean topAdSelected;
    public static boolean bottomAdSelected;
    /**
     * The constructor loads placeholder images on wide screens, and onAdsReceived replaces them.
     */
    public static Image topAdImage;
    public static Image bottomAdImage;
    /**
     * Empty until onAdsReceived supplies a URL.
     */
    public static String topAdUrl="";
    public static String bottomAdUrl="";
    
    /**
     * Screens at most this wide get a back image 30 pixels high and no placeholder ads.
     */
    private int narrowWidth=176; 
    /**
     * The gap below the touch pad; the constructor recomputes it as the ad height plus 20.
     */
    private int bottomMargin = 50;
    AdManager adManager=null;
    /**
     * Odd values route the next received ad to the top banner and even values to the bottom one.
     */
    private int adCount=1; 
    
    /**
     * The gap paint leaves below the bottom ad; pointerPressed uses it to place the bottom-ad tap
     * area.
     */
    private static int  bottomAdTop;
   
    public GameCanvas(ApplicationMidlet midlet) {
        try {
        	// Called before getWidth and getHeight so that both report the full-screen area.
        	setFullScreenMode(true);
            this.midlet = midlet;
            font = Font.getFont(Font.FACE_MONOSPACE, 
                    Font.STYLE_PLAIN, Font.SIZE_SMALL);
        	fontHeight=font.getHeight();
            screenWidth = getWidth();
            screenHeight = getHeight();
        	textRenderer=new TextRenderer();
            // board rows and col
            boardRows = 18;
            boardCols = 16;
            // Allocated before anything can paint or press keys, because paint, keyPressed and
            // setupBoard all index it directly.
            board = new int[boardRows][boardCols];
            adManager = new AdManager(ApplicationMidlet.midlet,AdConfig.appId,screenWidth,screenHeight,AdConfig.adServer,this);
            backImage = Image.createImage("/templateRes/back.png");
            // On a screen 176 wide or narrower, the back image keeps its width and is scaled to a
            // height of 30.
            if(screenWidth<=narrowWidth) {
            	backImage =ImageUtil.resizeImage(backImage, backImage.getWidth(), 30);
            }
            
            // The same height serves both banner placeholders and the bottom margin of the touch
            // pad.
            int adHeight =ImageUtil.percentOf(screenHeight, 10);
            if(screenWidth>narrowWidth) {
                topAdImage = Image.createImage("/templateRes/topadd.png");
                // Banners are 40 pixels narrower than the screen; paint centres them horizontally.
                topAdImage =ImageUtil.resizeImage(topAdImage, screenWidth-40, adHeight);
                bottomAdImage = Image.createImage("/templateRes/bottamad.png");
                bottomAdImage =ImageUtil.resizeImage(bottomAdImage, screenWidth-40, adHeight);
            }
            bottomMargin = adHeight+20;
            // Starts from three lives, unpaused, with no elapsed time. The board itself stays
            // empty until loadLevel runs.
            resetGameState(); 
            
        } catch (Exception e) {
            System.out.println("Exception in Game canvas cuntructor"+e);
        }
        // This sits outside the try, so ad loading and the InitTask thread still start if an image
        // failed to load.
        startAdLoading();
        new Thread(new InitTask(this)).start();
        
        }
    
   
    private void startAdLoading() {
        
       // When the two ApplicationMidlet strings match ignoring case, ads are requested directly on
       // this thread; otherwise an AdLoadTask thread is started.
       if(ApplicationMidlet.isRFWP.equalsIgnoreCase(ApplicationMidlet.pasString)) {
          adManager.requestAds();
        }
        else {
            new Thread(new AdLoadTask(this)).start();
        }
    }
    
	/**
	 * Expects element 0 to be an Image and element 1 its URL String, and ignores vectors with
	 * fewer than two elements. With adCount at 1 the ad goes to the top banner and adCount becomes
	 * 2; the next goes to the bottom, the third to the top again.
	 */
	public final void onAdsReceived(Vector vecAds){
		try{
		    System.out.println("adsReceived "+vecAds);
		    if(vecAds!=null && vecAds.size()>=2){
		        if(adCount%2!=0){
		            topAdImage = (Image)vecAds.elementAt(0);
		            topAdUrl = (String)vecAds.elementAt(1);
		            System.out.println("topAddURL recive "+topAdUrl);
		        }else{
		            bottomAdImage = (Image)vecAds.elementAt(0);
		            bottomAdUrl = (String)vecAds.elementAt(1);
		            System.out.println("bottomAddURL recive "+bottomAdUrl);
		        }
		    }
		    // The refresh runs before the increment. If it throws, the exception is swallowed and
		    // adCount stays the same, so the next ad fills the same slot again.
		    refresh();
		    adCount++;
		}catch (Exception e) {
		}
			
	}
		
	
    // resets the per-game state
    final void resetGameState() {
        // Leaves level, gameState and the timers alone; every caller in keyPressed follows it with
        // loadLevel or a return to the menu.
        row = 0;
        col = 0;
        moveOk = false;
        lives=3;
        paused = false;
        canPause = true;
        elapsedTime=0;
    }

   
    /**
     * Failures are only printed, which leaves the previous background image in place.
     */
    final void loadBackground() {
        try {
            createBackground();
        
        } catch (Exception e) {
            System.out.println("Exception RunTime Image Create"+e);
        }
    }

    private void createBackground() throws java.io.IOException {
        // Reloaded and rescaled to the full screen on every level load.
        Resources.background = Image.createImage("/Game/background.png");
        Resources.background =ImageUtil.resizeImage(Resources.background, screenWidth, screenHeight);
    }

       /**
        * 0 is treated as level 1. Only levels 1 to 10 have a layout; any other value sets level
        * and reloads the background but keeps the previous board.
        */
       final void loadLevel(int newLevel) {
     if(newLevel==0) {//if level not present than load the default level
         newLevel=1;

    }
    this.level = newLevel;
    loadBackground();
    // layout, starting cursor row and column
    if (level == 1) {
        // The second and third arguments are the cursor's start row and column. For each of the
        // ten levels that cell holds a shape, so the cursor starts on a playable cell.
        setupBoard(level1Layout, 3, 3);
    }else if (level == 2) {
        setupBoard(level2Layout, 6, 4);
    }else if (level == 3) {
        setupBoard(level3Layout, 6, 2);
    }else if (level == 4) {
    setupBoard(level4Layout, 7, 5);
}else if (level == 5) {
    setupBoard(level5Layout, 2, 2);
}else if (level == 6) {
    setupBoard(level6Layout, 5, 1);
}else if (level == 7) {
    setupBoard(level7Layout, 1, 4);
}
else if (level == 8) {
    setupBoard(level8Layout, 6, 6);
}
else if (level == 9) {
    setupBoard(level9Layout, 4, 6);
}
else if (level == 10) {
    setupBoard(level10Layout, 2, 2);
}
    }
    
       /**
        * Rebuilds the board for a new level: it copies the layout, shuffles the shapes, places the
        * cursor and returns to play state.
        */
       private void setupBoard(int[][] layout, int row, int col) {

        // First pass: Copy layout to board while managing margins
        for (int i = 0; i < boardRows; i++) {
            for (int j = 0; j < boardCols; j++) {
                // Layouts are 9 by 8, so every other cell of the 18-by-16 board becomes margin.
                if (i < 9 && j < 8) {
                    board[i][j] = layout[i][j];
                } else {
                    board[i][j] = -1; // Margin
                }
            }
        }

        // Second pass: randomly swap the shapes, leaving empty and margin cells in place
        // Visits every ordered pair of shape cells and swaps them with a 1-in-4 chance. This only
        // moves values among positive cells, so empty cells, margins and the count of each shape
        // stay unchanged. If nextInt returns Integer.MIN_VALUE, Math.abs leaves it negative, but %
        // 4 still gives 0.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                for (int x = 0; x < 9; x++) {
                    for (int y = 0; y < 8; y++) {
                        if (board[i][j] > 0 && board[x][y] > 0) {
                            Random rand = new Random();
                            int randomNumber = Math.abs(rand.nextInt());
                            int rem = randomNumber % 4;
                            if (rem == 0) {
                                int temp = board[i][j];
                                board[i][j] = board[x][y];
                                board[x][y] = temp;
                            }
                        }
                    }
                }
            }
        }

        
        // Set the starting cursor position
        cursorRow = row;
        // Copying the row and column here keeps the cursor off walls from the first frame.
        cursorCol = col;
        gameState = 0;
        // Mode 0 zeroes elapsedTime, but only when no animation timer is running; a level loaded
        // while one is still ticking keeps the old elapsed time.
        startAnimationTimer(0);
    }
    

    /**
     * Picks cells, moves the cursor, pauses and steps between screens. Touch input arrives here
     * too, with the same key codes.
     */
    protected final void keyPressed(int keyCode) {
    	 
        // While a countdown runs, every key is ignored unless waitingForAd is set, so no third
        // cell can be picked while a pair is pending.
        if (!timerRunning || waitingForAd) {
        	if(keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
        		if(topAdSelected) {
    				ApplicationMidlet.midlet.iOpenUrl(topAdUrl);	
    				
    	    	}else if(bottomAdSelected) {
    	    		ApplicationMidlet.midlet.iOpenUrl(bottomAdUrl);
    	        	
    	    	}else {
        	if(gameState == 0){
        		if(!paused ){
        			
        	// An already picked cell (100 or more) is skipped, so the same cell cannot count as
        	// both picks of a pair.
        	if(board[cursorRow][cursorCol]<100) {
        		if(selectPhase==0){
        			selectPhase=selectPhase+1;
        			board[cursorRow][cursorCol] = board[cursorRow][cursorCol]*100;
        		}else if(selectPhase==1){
        			selectPhase=0;
        			board[cursorRow][cursorCol] = board[cursorRow][cursorCol]*100;
        			// second shape selected: start the countdown
        			startCountdown();
        		}
        	  }
    	     }
    	    }
        }
        		
                // On touch devices the select key also does what * does on the level-complete,
                // time-over and game-over screens.
                if (DeviceSettings.touchEnabled) {
                	if(gameState==1){
                		if (level < 10) {
                		    nextLevel = level + 1;
                		    loadLevel(nextLevel);
                		}
                		
                	}else if(gameState==4){
                		resetGameState();
                		loadLevel(level);
                		
                	}else if(gameState==3){
                		resetGameState();
                		midlet.callMainNenu();
                	}
                }
            }
            
            // Stops any countdown first, then advances a level, replays the level or returns to
            // the menu, depending on the screen shown.
            if (keyCode == Canvas.KEY_STAR && gameState != 2) {
                stopCountdown();
                if(gameState==1){
                    if (level < 10) {
                        nextLevel = level + 1;
                        loadLevel(nextLevel);
                    }
                }else if(gameState==4){
                    resetGameState();
                    loadLevel(level);
                }else if(gameState==3){
                    resetGameState();
                    midlet.callMainNenu();
                }
            }else if(keyCode == -7){
                stopCountdown();
            	resetGameState();
                midlet.callMainNenu();
                
            }else if(keyCode == -6){
            	// Pausing stops both timers. Resuming restarts only the animation timer, unless a
            	// pair was left waiting.
            	if(gameState == 0 && canPause){  
                  if(!paused){
                	paused = true;
                	stopAnimationTimer();
                	stopCountdown(); 
                   }else if(paused){
                       paused = false;
                       // Mode 1 keeps elapsedTime, so the progress bar continues from where it
                       // paused. A pair that hideNotify left waiting gets its countdown again.
                       startAnimationTimer(1);
                       if(pairWaiting){
                           pairWaiting = false;
                           startCountdown();
                       }
                   }
                }else if(gameState == 2){
                	// Stopping first makes the start below create a fresh countdown, because
                	// startCountdown does nothing while a timer already exists.
                	exitFlag = 1;
                    loadBackground();
                    adFlag= 0;
                    stopCountdown(); 
                    startCountdown();
                }
            }else if((keyCode == -3 ||keyCode == Canvas.KEY_NUM4) && !paused){
                // A move needs both an in-range target and a target that is not -1.
                if(cursorCol > 0){
                     moveOk = isCellFree(
                        		cursorRow,cursorCol-1);
                     if(moveOk){
                    	 cursorCol--;
                     }
                }
                 
            }else if((keyCode == -4 ||keyCode== Canvas.KEY_NUM6) && !paused){
                if(cursorCol < 7){
                     moveOk = isCellFree(
                        		cursorRow,cursorCol+1);
                     if(moveOk){
                    	 cursorCol++;
                     }
                }
                 
            }else if((keyCode == -1 || keyCode == Canvas.KEY_NUM2) && !paused){
               
					// Row 0 is the top limit. A blocked move up selects the top ad instead, and a
					// successful move clears both ad selections.
					if(cursorRow > 0){
						moveOk = isCellFree(cursorRow-1,cursorCol);
                        if(moveOk){
                           cursorRow =cursorRow-1;
                           topAdSelected = false;
                           bottomAdSelected = false;
                                  
                              
                        }else{
                            topAdSelected = true;
                           bottomAdSelected = false;
                               
                        }
	                }
					
               
            }else if((keyCode == -2 ||keyCode == Canvas.KEY_NUM8) && !paused){

               
					// Row 8 is the bottom limit. A blocked move down selects the bottom ad
					// instead.
					if(cursorRow < 8){
						moveOk = isCellFree(cursorRow+1,cursorCol);
                        if(moveOk){
                           cursorRow =cursorRow+1;
                           bottomAdSelected = false;
                           topAdSelected = false;
                        }else{
                               bottomAdSelected = true;
                               topAdSelected = false;
                        }
	                }
					
               
                
            }
            // moveOk is only meaningful inside a single key press.
            moveOk = false;
            refresh();
        }
    }

    protected final void keyReleased(final int keyCode) {
    }
    
    /**
     * Scans the playfield row by row. The first cell of 100 or more is stored in prev, and any
     * later cell equal to prev means the two picks hold the same shape. For example, 300 at (3,3)
     * and 300 at (4,4) return true, while 300 and 200 return false. Hidden shapes are at most 10,
     * so they never equal prev.
     */
    final boolean checkMatches() {
    	int prev=0;
    	// find same shapes for every box
        for (int i = 0; i < 9; i++) {// loop over rows
            for (int j = 0; j < 8; j++) {// loop over columns
                if(prev<100){
                	if(board[i][j]>=100){
                		prev=board[i][j];
                		continue;
                	}
                }else if(prev==board[i][j]){
                	// resolveMarkedCells reads this flag, so checkMatches must run first.
                	matchFound=true;
                	return true;
                }
               }
        }
            matchFound = false;
            return false;
    }
    
    /**
     * On a match every picked cell becomes 0 (cleared); otherwise each one is divided by 100,
     * which turns 300 back into a hidden 3.
     */
    final void resolveMarkedCells() {
		if (matchFound) {
			// remove the selected shapes
			for (int i = 0; i < 9; i++) {// loop over rows
				for (int j = 0; j < 8; j++) {// loop over columns
					if (board[i][j] >= 100) {
						board[i][j] = 0;
					}
				}
			}
		} else {
			for (int i = 0; i < 9; i++) {// loop over rows
				for (int j = 0; j < 8; j++) {// loop over columns
					// revert the selecting of the wrong shape
					if (board[i][j] >= 100) {
						board[i][j] = board[i][j] / 100;
					}
				}
			}
		}
	}

    /**
     * Cleared cells (0) count as free, so the cursor can cross emptied areas. Callers check the
     * array bounds before calling.
     */
    private boolean isCellFree(int row, int col){
    	if(board[row][col]!=-1){
    		return true;
    	}
        return false;
    }

    /**
     * Picked cells (100 or more) count as uncleared. On success it also sets gameState to 1, or to
     * 2 when level is above 10.
     */
    final boolean isBoardCleared(){
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
               if(board[i][j]!=0 && board[i][j]!=-1)
                   return false;
            }
       } 
       if (level > 10) {
           gameState = 2;
       }else{
           gameState = 1;
       }
       return true;
    }
    
    public final void paint(Graphics g) {
        try {
        	// Play screen: board, progress bar, cursor and soft-key labels.
        	if(gameState == 0){
        		g.setColor(255, 255, 255);
        		g.fillRect(0, 0, screenWidth,screenHeight);	
        		g.drawImage(Resources.background, 0, 0, g.LEFT | g.TOP );
        		for (row = 0; row < boardRows; row++) {
                    for (col = 0; col < boardCols; col++) {
                        // Hidden shapes are drawn face down with tiles[11], picked cells with
                        // tiles[id], walls with tiles[12], and cleared cells are not drawn.
                        if((board[row][col] != -1 && board[row][col] > 0 && board[row][col] <= 10) || (board[row][col] >= 100) ){
                        	if(board[row][col]<100){
                            g.drawImage(Resources.tiles[11] ,col * cellSize, row * cellSize, g.LEFT | g.TOP );
                        	}else{
                        	int mem_id=board[row][col]/100;
                        	g.drawImage(Resources.tiles[mem_id] ,col * cellSize, row * cellSize, g.LEFT | g.TOP );
                        	}
                        }else if(board[row][col] == -1){
                             g.drawImage(Resources.tiles[12], col * cellSize, row * cellSize, g.LEFT | g.TOP);
                        }
                    }
                }
        		// progress bar
        		 int level_index = level-1;
                 // With a level-1 duration of 20 the divisor is 1. At elapsedTime 50, 50 / 10 / 1
                 // = 5, so 15 full segments (tiles[16]) and 5 empty ones (tiles[17]) are drawn,
                 // each 7 pixels apart from x = 90.
                 for (int k = 0; k < 20; k++) {
                 
                	 int unitTime  = levelDurations[level_index] ;
                	 // Integer division drops a segment only after each whole step; a level-8
                	 // duration of 100 gives a divisor of 5, so elapsedTime 100 leaves 18
                	 // segments.
                	 int fullSegments = 20 - elapsedTime/10/(unitTime/20);
                if(fullSegments > k){
                	g.drawImage(Resources.tiles[16],90+(k*7),2,g.LEFT | g.TOP );
                }else{
                	g.drawImage(Resources.tiles[17],90+(k*7),2,g.LEFT | g.TOP );
                }
               }
                // For Border
                if (cursorPhase == 0) {
                    g.setColor(0,255,0);
                } else {                    
                    g.setColor(0,0,255);
                }
              
                // correct glow position
        		// The cursor frame is hidden while either ad has focus, so only one highlight
        		// shows at a time.
        		if(!topAdSelected && !bottomAdSelected)
        			g.drawRect(cursorCol * cellSize, cursorRow * cellSize, cellSize, cellSize);
                // Labels are drawn in black after the cursor, so the cursor colour does not carry
                // over.
                g.setColor(0,0,0);
                textRenderer.drawString(g,"Level : "+level,10, 3 ,3,1);
                if(paused){
                	textRenderer.drawString(g,"RESUME",1, screenHeight-fontHeight ,3,1);
                }else{
                	textRenderer.drawString(g,"PAUSE",1, screenHeight-fontHeight ,3,1);
                }
                
        		textRenderer.drawString(g,"BACK",screenWidth-1,screenHeight-fontHeight,4,1);
        		
        	
        	}else if(gameState == 1){//for level completion
        		// Level-complete screen: the background is shifted down by one cell under a white
        		// strip that holds the message.
        		g.drawImage(Resources.background, 0, cellSize, g.LEFT | g.TOP );
        	   
        		g.setColor(16777215);
        		g.fillRect(0, 0, screenWidth, fontHeight);
        		// shows message
                if (showMessage == 1) {
                    if(DeviceSettings.touchEnabled) {
                    	textRenderer.drawString(g,"Press Ok Key For Level : "+(level+1), screenWidth/2, 1,5,1);
    				}else {
    					textRenderer.drawString(g,"Press * For Level : "+(level+1), screenWidth/2, 1,5,1);	
    				}
                   
                } 
                
                
        	}else if(gameState == 2){//game completed
        		g.drawImage(Resources.background, 0, cellSize, g.LEFT | g.TOP );
        		g.setColor(16777215);
        		g.fillRect(0, 0, screenWidth, fontHeight);
        		textRenderer.drawString(g,"BACK",screenWidth-2, screenHeight-fontHeight,4,1);
        		
        		if (showMessage == 1) {
                    textRenderer.drawString(g," GAME COMPLETE  ", screenWidth/2, screenHeight-314 ,5,1);
                } 
        	}else if(gameState == 3){//game over display message
				g.setColor(16777215);
                g.fillRect(0, 0, screenWidth, fontHeight);	
        		if(showMessage == 1){
        			if(DeviceSettings.touchEnabled) {
        				textRenderer.drawString(g,"Game Over Press Ok For Go Back",screenWidth/2, 2 ,5,1);
        			}else {
        				textRenderer.drawString(g,"Game Over Press * For Go Back",screenWidth/2, 2 ,5,1);
        			}
					
        		
        		}
        	}else if(gameState == 4){
				g.setColor(16777215);
                g.fillRect(0, 0, screenWidth, fontHeight);	
        		if(showMessage == 1){
        			if(DeviceSettings.touchEnabled) {
        				textRenderer.drawString(g,"Time Over Press Ok ",screenWidth/2, 2 ,5,1);
        			}else {
        				textRenderer.drawString(g,"Time Over Press * ",screenWidth/2, 2 ,5,1);
        			}
					
        		
        		}
        	}else if(gameState == 5 ){
        		// Draws one frame of the side walls and then moves straight to the level-complete
        		// or game-complete screen.
        		drawSideColumns(g);
        		if(level < 10){
        			gameState=1;
        		}else{
        			gameState=2;
        		}
        	}
        	// Both banners are drawn on every screen, fontHeight from the top and from the bottom,
        	// and a selected banner gets a highlight band behind it.
        	int y =fontHeight;
        	{
        		
        		if(topAdImage!=null){
        			if(topAdSelected){
        				g.setColor(Colors.adHighlight);
    					g.fillRect(0,y, screenWidth,topAdImage.getHeight()+5);
        			}
        			g.drawImage(topAdImage,screenWidth/2,y, g.TOP|g.HCENTER);
        			
        		}
        		
        		y = fontHeight;
        				

        		// Stored for pointerPressed, so the tap area of the bottom ad matches where it is
        		// drawn.
        		bottomAdTop=y;
        		if(bottomAdImage!=null){
        			if(bottomAdSelected){
        				g.setColor(Colors.adHighlight);
        				g.fillRect(0,screenHeight-(bottomAdImage.getHeight()+y+2), screenWidth,bottomAdImage.getHeight()+4);
        			}
        			g.drawImage(bottomAdImage,screenWidth/2,screenHeight-y, g.BOTTOM | g.HCENTER);
        			
        		}
        	}
        	
               
        } catch (Exception e) {
            System.out.println("Exception in Game canvas paint"+e);
        }
        // Outside the first try, so the touch pad is still drawn if painting the screen failed.
        if(DeviceSettings.touchEnabled) {
        	try
    		{
    				// The pad is centred horizontally, with its bottom row bottomMargin plus one
    				// font height above the screen bottom. The rows are down, then
    				// left-select-right, then up, and each button is drawn over a controlImages[5]
    				// backing.
    				int x = screenWidth/2;
    				int y = screenHeight-(bottomMargin+font.getHeight());
    				g.drawImage(Resources.controlImages[5],x,y,g.BOTTOM | g.HCENTER);
    				
    				g.drawImage(Resources.controlImages[1],x,y,g.BOTTOM | g.HCENTER);
    				g.drawImage(Resources.controlImages[5],x,y-Resources.controlImages[1].getHeight(),g.BOTTOM | g.HCENTER);
    				g.drawImage(Resources.controlImages[4],x,y-Resources.controlImages[1].getHeight(),g.BOTTOM | g.HCENTER);
    				g.drawImage(Resources.controlImages[5],x,y-(Resources.controlImages[1].getHeight()<<1),g.BOTTOM | g.HCENTER);
    				g.drawImage(Resources.controlImages[0],x,y-(Resources.controlImages[1].getHeight()<<1),g.BOTTOM | g.HCENTER);
    				g.drawImage(Resources.controlImages[5],x-(Resources.controlImages[0].getWidth()),y-Resources.controlImages[1].getHeight(),g.BOTTOM | g.HCENTER);
    				g.drawImage(Resources.controlImages[2],x-Resources.controlImages[0].getWidth(),y-Resources.controlImages[1].getHeight(),g.BOTTOM | g.HCENTER);
    				g.drawImage(Resources.controlImages[5],x+(Resources.controlImages[0].getWidth()),y-Resources.controlImages[1].getHeight(),g.BOTTOM | g.HCENTER);
    				g.drawImage(Resources.controlImages[3],x+(Resources.controlImages[0].getWidth()),y-Resources.controlImages[1].getHeight(),g.BOTTOM | g.HCENTER);
    				
    		}catch (Exception e) {
    			
    		}
        }
    }

    /**
     * Turns taps into key codes: the five pad buttons, the two ads, and the bottom-left and
     * bottom-right corners. The pad tap areas assume each button is cellSize wide; a tap on a
     * button then also refreshes the screen.
     */
    protected final void pointerPressed(final int x, final int y) {
    	if (x > (screenWidth/2 - cellSize/2) && x < (screenWidth/2 + cellSize/2)  && y < screenHeight-(bottomMargin+font.getHeight()) && y > screenHeight-(bottomMargin+font.getHeight()+ cellSize)) { 
    		System.out.println("click on down");
			keyPressed(-2);
    	}
    	else if (x > (screenWidth/2 - cellSize/2) && x < (screenWidth/2 + cellSize/2)  && y < screenHeight-(bottomMargin+font.getHeight()+Resources.controlImages[1].getHeight()) && y > screenHeight-(bottomMargin+font.getHeight()+Resources.controlImages[1].getHeight()+ cellSize)) { 
	    		keyPressed(-5);
	    	}
    	else if (x > (screenWidth/2 - (cellSize/2 + cellSize)) && x < (screenWidth/2 - cellSize/2)  && y < screenHeight-(bottomMargin+font.getHeight()+Resources.controlImages[1].getHeight()) && y > screenHeight-(bottomMargin+font.getHeight()+Resources.controlImages[1].getHeight()+ cellSize)) { 
			keyPressed(-3);
    	}
    	else if (x > (screenWidth/2 + cellSize/2) && x < (screenWidth/2 + cellSize/2 + cellSize)  && y < screenHeight-(bottomMargin+font.getHeight()+Resources.controlImages[1].getHeight()) && y > screenHeight-(bottomMargin+font.getHeight()+Resources.controlImages[1].getHeight()+ cellSize)) { 
			keyPressed(-4);
    	}
    	else if (x > (screenWidth/2 - cellSize/2) && x < (screenWidth/2 + cellSize/2)  && y < screenHeight-(bottomMargin+font.getHeight()+(Resources.controlImages[1].getHeight()<<1)) && y > screenHeight-(bottomMargin+font.getHeight()+Resources.controlImages[1].getHeight()*3)) { 
			keyPressed(-1);
    	}
    	
    	// A tap inside the width of the top ad and above its height opens its URL.
    	if(topAdImage != null && y > 1 && y < topAdImage.getHeight() && x > screenWidth/2-(topAdImage.getWidth()/2) && x<screenWidth/2+(topAdImage.getWidth()/2)){
    		ApplicationMidlet.midlet.iOpenUrl(topAdUrl);
    	}
	    if(bottomAdImage!=null && y>screenHeight-(bottomAdImage.getHeight()+bottomAdTop) && y<screenHeight-bottomAdTop && x<screenWidth-backImage.getWidth()){
			ApplicationMidlet.midlet.iOpenUrl(bottomAdUrl);
	    }
    	// The bottom-left area, as wide as the text "privacy policy" in the game font and as high
    	// as the back image, sends -6 and so toggles pause.
    	if((x<font.stringWidth("privacy policy")) && (y>screenHeight-backImage.getHeight())){
    		System.out.println(" Touch On privacy policy ");
    		keyPressed(-6);
    	}
    	// The bottom-right area, the size of the back image, sends -7 and so leaves for the menu.
    	if((x>screenWidth-backImage.getWidth()) && (y>screenHeight-backImage.getHeight())){
    		System.out.println(" Touch On Back Button ");
    		keyPressed(-7);
		}
    	
        refresh();
    }

    /**
     * Draws the left four and right four playfield columns of walls at separate x offsets, without
     * any shapes.
     */
    private void drawSideColumns(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth,screenHeight);	
		g.drawImage(Resources.background, 0, cellSize, g.LEFT | g.TOP );
        for (row = 0; row < boardRows; row++) {
            for (col = 0; col < 4; col++) {
                if(board[row][col] == -1){
                     g.drawImage(Resources.tiles[12], leftOffset+(col * cellSize), row * cellSize, g.LEFT | g.TOP);
                }
            }
        } 
        
        for (int i = 0; i < boardRows; i++) {
            for (int j = 0; j < 4; j++) {
                // j + 4 maps the right half of the playfield to columns 4 to 7.
                if(board[i][j+4] == -1){
                     g.drawImage(Resources.tiles[12], rightOffset+(j * cellSize), i * cellSize, g.LEFT | g.TOP);
                }
            }
        }   
    }

    /**
     * Mode 0 starts the timing of a level from zero; mode 1 resumes it after a pause.
     */
    private void startAnimationTimer(int mode) {
        
        if (animationTimer == null) {
        	if(mode==0)
        	{
        		 elapsedTime=0;	
        	}
            animationTimer = new Timer();
            // TickTask runs at once and then every 200 ms until stopAnimationTimer cancels it.
            animationTimer.schedule(new TickTask(this), 0, 200);
        }
        
    }
    
    final void stopAnimationTimer() {
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
    }
    
    /**
     * More than one life leads to the time-over screen, where * replays the level; otherwise the
     * game-over screen appears.
     */
    final void setGameOverState() {
    	
    	if(lives>1){
    		gameState = 4;
    	}else{
    		gameState = 3;
    	}
    }

    /**
     * Does nothing if a countdown already exists. The first CountdownTask run comes 200 ms after
     * the pick and then repeats every 200 ms.
     */
    final void startCountdown() {
        if (countdownTimer == null) {
            timerRunning = true;
            tickCount = 0;
            countdownTimer = new Timer();
            countdownTimer.schedule(new CountdownTask(this), 200, 200);
        }
    }

    /**
     * Clearing timerRunning lets keyPressed accept keys again.
     */
    final void stopCountdown() {
        if (countdownTimer != null) {
            timerRunning = false;
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
    
    /**
     * serviceRepaints first flushes any pending paint, then repaint queues a new one with the
     * current state.
     */
    public final void refresh() {
    	serviceRepaints();
        repaint();
    }
    /**
     * When a phone call comes or the user is switching applications we need to pause the game.
     */
    protected final void hideNotify() {
        // Leaves canPause true so that the pause key can resume. Resuming restarts the
        // animation timer, and the countdown of a pair that was waiting for it.
        paused = true;
        canPause = true;
       stopAnimationTimer();
       // This must be tested before stopCountdown, which sets the timer to null.
       if(countdownTimer != null){
           pairWaiting = true;
       }
       stopCountdown();
    }


	/**
	 * A static entry point that reaches the private startAdLoading of the given canvas.
	 */
	static void loadAdsFor(GameCanvas gameCanvas) {
		gameCanvas.startAdLoading();
	}

}
