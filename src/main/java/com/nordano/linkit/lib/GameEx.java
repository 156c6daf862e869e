package com.nordano.linkit.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.nordano.lib.game.Game;
import com.nordano.lib.game.GameComponent;
import com.nordano.lib.game.GameThread;
import com.nordano.lib.utils.Screen;
import com.nordano.linkit.lib.gamecomponents.Bubbles;
import com.nordano.linkit.lib.gamecomponents.Connective;
import com.nordano.linkit.lib.gamecomponents.Mirror;
import com.nordano.linkit.lib.gamecomponents.Splash;
import com.nordano.linkit.lib.gamecomponents.Stone;

import java.util.ArrayList;

/**
 * Screen state lives in m_gameStatus: 0 splash, 1 main menu, 2 level list, 3 playing a level.
 * update() compares it with gamePrevStatus to rebuild the screen once per change.
 */
public class GameEx extends Game {
	public Context context;

	private int m_gameStatus; // game status (menu, game)
	private int gamePrevStatus;

	protected volatile MainMenu menu = null;
	protected final Object menu_Lock = new Object();

	protected volatile Selector selector = null;
	protected final Object selector_Lock = new Object();

	private Bubbles bubbles = null;

	public Stone centralStone;
	public Connective connective;

	public int numberPlan = -1;		// номер уровня (плана)
	private String levelText = "";	// текст с номером уровня

	public InGameHelp curInGameHelpComponent = null;
	
	//показывать ли рекламу во время игры
	public boolean isEnoughSpaceForAds = false;
	
	//hint processing
	public int hints_Count = 5;
	private int[] hint_ids = null; //массив идентификаторов камней, которые следует выделить в виде подсказки
	public int lastShownHint = -1; //последний видимый индекс в массиве hint_ids
	
	public int lastShownHintGroup = -1; //последняя группа подсказок, показанных пользователю

	public int hints_groups_count = 3; //количество групп подсказок для текущего уровня
	private int[] hint_groups = null;  //количество подсказок в каждой группе (кол-во элементов == hints_groups_count)

	public Splash splash;

	public GameEx(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void initialise() {
		super.initialise();
	}

	public GameThread getGameThread() {
		return gameThread;
	}

	public void restartGame(boolean isWriteScore) {
		gameThread.resetGameObjects(isWriteScore);
	}

	/**
	 * Statuses are refreshed before setStatus(2) because setStatus measures the selector's current
	 * page to decide on ads.
	 */
	public void showLevels() {
		//ensure new levels were counted
		getSelector().updateStatuses();
		setStatus(2);
	}

	/**
	 * Returns every Stone and Mirror to its starting state, then drops the current connection.
	 */
	public void resumeLevel() {
		Stone block;
		GameComponent gc;
		int gsize = gameComponents.size();
		for (int i = 0; i < gsize; i++) {
			gc = gameComponents.get(i);
			if (gc instanceof Stone) {
				block = (Stone) gc;
				block.ClearConnection();
			    block.initToStart();
			}else 
			if (gc instanceof Mirror) {
			    Mirror m = (Mirror) gc;
			    m.reinit();
			}
		}
		StopConnection();
	}
	
	public void notifyHelp_StartingStoneTouched(){
	}
	
	public void notifyHelp_BasicStoneRotated(){
	}
	
	/**
	 * Order matters. The ad check must run before setStatus(3), which reads isEnoughSpaceForAds.
	 * Bubbles are registered after the plan replaces gameComponents, so they are not lost.
	 */
	public void startLevel(int n_plan) {
		StopConnection();
		numberPlan = n_plan;

		levelText = Settings.gameResources.getString(
				R.string.level_x, n_plan);

		gameComponents = new PlanFactory(this, numberPlan).getPlan(); //set current level
		loadContent();
		
		CheckEnoughSpaceForAds();
		
		registerGameComponent(getBubbles());
		
		setStatus(3);

		// update selector info (because level status is updated)
		getSelector().updateStatuses();
	}
	
	/**
	 * Ads are allowed only if every Stone and Mirror ends at least 50 dip above the screen bottom.
	 * The first one that does not fit leaves the flag false. A level with no stones or mirrors
	 * allows ads.
	 */
	private void CheckEnoughSpaceForAds() {
		isEnoughSpaceForAds = false;
		
		GameComponent gc;
		int gsize = gameComponents.size();
		
		for (int i = 0; i < gsize; i++) {
			gc = gameComponents.get(i);
			if(gc instanceof Stone) {
				Stone stone = (Stone)gc;
				
				int bottomDip = stone.getMaxYDip() + 50; 
				if(bottomDip > Screen.screenHeightDip){
					return; // сразу выходим играть на весь экран
				}
			}
			else if (gc instanceof Mirror){
				Mirror mirror = (Mirror)gc;
				
				int bottomDip = mirror.getMaxYDip() + 50; 
				if(bottomDip > Screen.screenHeightDip){
					return; // сразу выходим играть на весь экран
				}
			}
		}
		isEnoughSpaceForAds = true;
		
	}

	public void setPrevStatus(int aStatus) {
		gamePrevStatus = aStatus;
	}

	public int getPrevStatus() {
		return gamePrevStatus;
	}

	public int getLevelNumber() {
		return numberPlan;
	}

	/**
	 * Acts only on a real change. The single Message is reused and handed straight to
	 * handleMessage, so it runs on the calling thread and is never queued. arg1 1 means there is
	 * room for ads.
	 */
	public void setStatus(int aStatus) {
		if (m_gameStatus != aStatus) {
			m_gameStatus = aStatus;
			if (m_gameStatus == 2) { //show levels list
				
				changeAdsVisibilityMsg.what = 106;
				changeAdsVisibilityMsg.arg1 = ((getSelector().getCurrPageMaxYDip() + 50 < Screen.screenHeightDip)?1:0);
			} else 
			if (m_gameStatus == 1){ //main menu				
				changeAdsVisibilityMsg.what = 106;
				changeAdsVisibilityMsg.arg1 = ((getMenu().getMaxYDip() + 50 < Screen.screenHeightDip)?1:0);
			} else{
				
				changeAdsVisibilityMsg.what = 106;
				changeAdsVisibilityMsg.arg1 = ((isEnoughSpaceForAds)?1:0);
			}
			gameHandler.handleMessage(changeAdsVisibilityMsg);
			
		}
	}
	
	public int getStatus() {
		return m_gameStatus;
	}

	/**
	 * Built once on first use. Creation is guarded by menu_Lock so concurrent callers share one
	 * instance.
	 */
	public MainMenu getMenu() {
		if (menu == null) {
			synchronized (menu_Lock) {
				if (menu == null) {
					menu = new MainMenu(this, 3);
				}
			}
		}
		return menu;
	}

	public Selector getSelector() {
		if (selector == null) {
			synchronized (selector_Lock) {
				if (selector == null) {
					selector = new Selector(this);
				}
			}
		}
		return selector;
	}

	/**
	 * A single Bubbles instance is reused on every screen. Layer 3 puts it on the top draw pass.
	 */
	public Bubbles getBubbles() {
		if (bubbles == null) {
			bubbles = new Bubbles(this);
			bubbles.layer = 3;
		}
		return bubbles;
	}

	public String getLevelText() {
		return levelText;
	}

	@Override
	public void onTouchDown(Point touchDownPoint) {
		super.onTouchDown(touchDownPoint);
	}

	private Message changeAdsVisibilityMsg = new Message();
	
	public void update() {
		// exit splashscreen once the delay has passed
		
		//------------------- Splash Screen + Selector + Main Menu processing
		if (m_gameStatus == 0 && 
							(startTime + 1000L) < SystemClock
										.uptimeMillis()) 
													{
			// The splash ends once more than 1000 ms of uptime have passed since startTime.
			setStatus(1);
		}
		//end of Splash Screen processing------------------------
		
		// if status was changed we shoudl update screen and load new content
		synchronized (gameComponents) {
			if (gamePrevStatus != m_gameStatus) {
				gamePrevStatus = m_gameStatus;
				switch (m_gameStatus) {
				case 1:
				{
					if (splash != null) {
						splash.release();
						splash = null;
						System.gc();
					}
					// Menu and level list start from a fresh component list. Status 3 keeps the
					// list that startLevel built.
					gameComponents = new ArrayList<GameComponent>();
					registerGameComponent(getBubbles());
					registerGameComponent(getMenu());
					
					gameThread.playBGMusic(R.raw.bg_menu);
				}
				break;
				case 2:
				{
					
					gameComponents = new ArrayList<GameComponent>();
					registerGameComponent(getBubbles());
					registerGameComponent(getSelector());
					
					gameThread.playBGMusic(R.raw.bg_menu);
				}
				break;
				case 3:
				{
					gameThread.PauseMusic();
					// Even level numbers play bg_in_game1, odd ones bg_in_game2.
					gameThread.playBGMusic(((numberPlan % 2 == 0)?R.raw.bg_in_game1:R.raw.bg_in_game2));
				}
				break;
				default:
				break;

				}
			}

			GameComponent component;
			int gsize = gameComponents.size();

			for (int i = 0; i < gsize; i++) {
				component = gameComponents.get(i);
				
				// An exception in one component is swallowed so the remaining components still
				// update this frame.
				try{
					component.update();
				}
				catch(Exception ex){
					
				}
			}
		}
	}

	/**
	 * Returns the canvas still locked, or null if locking failed. Releasing it is left to the
	 * caller.
	 */
	public Canvas draw() {
		SurfaceHolder holder = getHolder();
		Canvas c = holder.lockCanvas();
		synchronized (holder) {
			GameComponent component;
			if (c == null) {
				Log.i("CANVAS", "CANVAS IS NULL");
			} else {
				synchronized (gameComponents) {
					try {
						// draw layers from bottom (0) to top (3)
						for (int i = 0; i <= 3; i++) {
							int gsize = gameComponents.size();
							for (int j = 0; j < gsize; j++) {
								component = gameComponents.get(j);
								if (component.layer == i) {
									component.draw(c);
								}
							}
						}
					} catch (Exception ex) {
					}
				}
			}
		}
		return c;
	}

	/**
	 * Each component is updated right after the connection flag is set, before the connective is
	 * activated.
	 */
	public void StartConnection() {
		Stone block;
		GameComponent gc;
		int gsize = gameComponents.size();
		for (int i = 0; i < gsize; i++) {
			gc = gameComponents.get(i);
			if (gc instanceof Stone) {
				block = (Stone) gc;
				block.setGeneralConnectionOn(true);
			}
			gc.update();
		}
		if (connective != null)
			connective.activate();
	}

	public void StopConnection() // нужно останавливать только метод
									// connective.clearConnection()
	{
		if (connective != null) {
			connective.clearConnection();
		}
	}

	/**
	 * Null components are ignored.
	 */
	public void registerGameComponent(GameComponent gameComponent) {
		if ( gameComponent != null ){
			gameComponent.setGame(this);
			gameComponents.add(gameComponent);
		}
	}

	/**
	 * Back goes from a level to the list (pausing music) and from the list to the menu. Other
	 * states ignore it.
	 */
	public void ProcessKeyBack() {
		switch (m_gameStatus) {
		case 2:
		{
			setStatus(1);
		}
		break;
		case 3:
		{
			gameThread.PauseMusic();
			setStatus(2);
		}
		break;
		default:
		break;

		}
	}

	/**
	 * Clears selection and touch state on every Stone except the one matching notThisStone.
	 */
	public void setAllUnselected(Stone notThisStone) {
		GameComponent gc;
		Stone block;
		int gsize = gameComponents.size();
		for (int i = 0; i < gsize; i++) {
			gc = gameComponents.get(i);
			if (gc instanceof Stone) {
				block = (Stone) gc;
				if (block.eq(notThisStone) == false) {
					block.stoneSelected = false;
					block.touchOnComponent = false;
					block.touchInProgress = false;
				}

			}
		}
	}
	
	/**
	 * Splits the ids into at most 3 groups. The first group takes one extra hint on any remainder
	 * and the third takes the rest. 7 ids give base 2 and groups [3,2,2]; 8 give [3,2,3]; 2 give
	 * [1,1]. A non-numeric entry throws NumberFormatException after hints_Count and hint_groups
	 * were already replaced.
	 */
	public void initHintsForLevel(String hints){
		if ( hints == null)
			return;
		
		String[] array = hints.split(",");

		hints_Count = array.length;
		
		//определяем максимально возможное количество групп звезд для данного уровня
		hints_groups_count = Math.min(3, hints_Count);
		
		hint_groups = new int[hints_groups_count];
		
		hint_ids = new int[array.length]; //new array
		for(int i = 0; i<array.length;i++)
			hint_ids[i] = Integer.parseInt(array[i].trim());
		
		lastShownHint = -1; //указатель на начало массива
		lastShownHintGroup =  -1; //указатель на начало массива
		
		
		
		//ищем максимальное количество элементов в группах (от результата зависит, сколько список в
		//массиве hint_ids сможет прокрутиться вниз на одном нажатии
		int maxGroupItems = hints_Count / hints_groups_count;  
		
		hint_groups[0] = maxGroupItems;
		
		//если кол-во подсказок было разделено с остатком, первая группа получает плюс 1 подсказку
		if ((hints_Count % hints_groups_count) > 0) 
			hint_groups[0]++;
		
		//2nd group gets the base group size
		if (hints_groups_count > 1) 
			hint_groups[1] = maxGroupItems;
		//3rd group takes the remaining hints
		if (hints_groups_count > 2) 
			hint_groups[2] = hints_Count - hint_groups[0]  - maxGroupItems;
		
		
	}
	
	/**
	 * Advances to the next group and deducts its size from hints_Count. This must run before
	 * showHintGroup, which indexes hint_groups with lastShownHintGroup.
	 */
	public void SpendHintGroup() { // списание следующей группы подсказок
		if (hint_groups == null)
			return;
		if (lastShownHintGroup >= hint_groups.length)
			return;		
		if (hint_ids == null)
			return;
		if (lastShownHint >= hint_ids.length)
			return;		

		//ещё остались подсказки в группах
		lastShownHintGroup++;
		if (lastShownHintGroup < hint_groups.length)
			hints_Count-=hint_groups[lastShownHintGroup];
		
		hints_groups_count--;
	}

	
	/**
	 * lastShownHint moves by the current group's size. With [3,2,2] it goes from -1 to 2, 4, then
	 * 6, the last id.
	 */
	public void showHintGroup() { // показать подсказки, переходя на следующую
									// группу
		if (hint_ids == null)
			return;
		if (lastShownHint >= hint_ids.length)
			return;		
		
		//ещё остались подсказки в группах
		lastShownHint+=hint_groups[lastShownHintGroup];
		
		showPrevHints();
	}
	
	public void showPrevHints(){ // показать подсказки с предыдущих шагов;
		if (hint_ids == null)
			return;
		// -1 means no hint shown yet.
		if ((lastShownHint < 0) || (lastShownHint > hint_ids.length-1) )
			return;
		
		int hint_id = -1;

		GameComponent gc;
		int gsize = gameComponents.size();
		
		// Every hint up to lastShownHint is shown again. Each id highlights only the first Stone
		// with that id, and ids with no matching Stone are skipped.
		for (int i = 0; i <= lastShownHint; i++) {
			hint_id = hint_ids[i];
			for (int j = 0; j < gsize; j++) {
				gc = gameComponents.get(j);
				if (gc instanceof Stone) {
					if ( ((Stone)gc).id == hint_id){
						((Stone)gc).showHint();
						break;
					}
				}
			}
		}
	}
	
}
