/*
 * Renders a layered libGDX wallpaper made of a background image with optional slideshow crossfade,
 * colour filter and ripple, then light, particle, ice-frame and foreground effects. Preference
 * values come in through onSharedPreferenceChanged, which copies them into fields and sets
 * firstFrame. The next resize sees that flag and calls rebuildScene, which loads background
 * textures and recreates the effects. render draws each frame from the scroller position and tilt
 * offsets, while touchDown, pan and fling move the scroller and pass touches on to the effects.
 * create must run first, because it builds the BackgroundLoader that rebuildScene dereferences;
 * render, resize and the preference callback are synchronized on the instance.
 */
package com.ixvaro.alpha;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixvaro.effect.BackgroundEffect;
import com.ixvaro.effect.Effect;
import com.ixvaro.effect.ForegroundEffect;
import com.ixvaro.effect.IceFrameEffect;
import com.ixvaro.effect.LightEffect;
import com.ixvaro.effect.ParticleEffect;
import com.ixvaro.util.AssetTextureSource;
import com.ixvaro.util.BackgroundLoader;
import com.ixvaro.util.ColorFilter;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * 活动壁纸绘制类
 *
 */
public class WallpaperRenderer implements SharedPreferences.OnSharedPreferenceChangeListener, ApplicationListener,
GestureDetector.GestureListener {
	
	/***************************************************************************
	 *                                 Fields                                  *
	 ***************************************************************************/
	
	public static boolean customMode = false;
	
	public static String customValue = "";
	
	/**
	 * 壁纸背景目录和格式
	 */
	public static String texturePrefix = "texture/a";
	/**
	 * Passed together with imageNames to background.load in rebuildScene.
	 */
	public static String textureSuffix = ".jpg";
	
	/**
	 * 应用偏好设置
	 */
	SharedPreferences preferences;
	
	/**
	 * 应用上下文，获取图形资源
	 */
	Context context;
	
	/**
	 * 应用的偏好设置，将影响相关绘制和动画过程
	 */
	boolean scrollEnabled;
	/**
	 * Like scrollEnabled, this flag is read by render every frame as well as by rebuildScene, so
	 * changing it alters scrolling or tilt at once.
	 */
	boolean parallaxEnabled;
	boolean rippleEnabled;
	boolean lightEnabled;
	/**
	 * Set whenever the light preference is read; the next rebuildScene disposes any old star
	 * texture, builds a new LightEffect and clears the flag, so later rebuilds reuse the texture.
	 */
	boolean lightNeedsInit;
	boolean particleEnabled;
	boolean foregroundEnabled;
	/**
	 * Same create-once protocol as lightNeedsInit, applied to the foreground texture.
	 */
	boolean foregroundNeedsInit;
	boolean iceFrameEnabled;
	/**
	 * Same create-once protocol as lightNeedsInit, applied to the ice-frame texture.
	 */
	boolean iceFrameNeedsInit;
	boolean invertColor;
	boolean autoColor;
	boolean slideshow;
	/**
	 * In rebuildScene, 1 to 3 pick one of three sound files; any other value, including the
	 * default 0, leaves rippleSound null.
	 */
	int rippleSoundIndex;
	/**
	 * Any non-zero value turns on the background colour filter, as invertColor or autoColor also
	 * do; a non-numeric preference falls back to 0.
	 */
	int colorSelect;
	/**
	 * Sent to the background effect through setParams when ripples are on; defaults to 30.
	 */
	float rippleSize;
	/**
	 * lightQuantity, lightSize and lightSpeed go in this order to LightEffect.setParams; their
	 * defaults are 50, 1.0 and 5.
	 */
	float lightQuantity;
	float lightSize;
	float lightSpeed;
	
	/**
	 * 由设置推出的标志：是否有多张图片，是否启用颜色滤镜，是否启用波纹
	 */
	boolean hasMultipleImages;
	/**
	 * Recomputed at the end of every preference callback as invertColor || autoColor ||
	 * colorSelect != 0, and passed to the BackgroundEffect constructor, so a change needs a
	 * rebuild to take effect.
	 */
	boolean colorFilterEnabled;
	/**
	 * Copy of rippleEnabled that rebuildScene reads to decide whether the background effect gets
	 * ripple parameters.
	 */
	boolean rippleActive;
	
	/**
	 * 用来控制帧率的时间戳
	 */
	private long lastFrameTime;
	
	/***************************************************************************
	 *                                 显示组件                                *
	 ***************************************************************************/
	
	/**
	 * 背景，背景图片及其几何数据管理
	 */
	BackgroundLoader background;
	
	/**
	 * 粒子特效
	 */
	Effect particles;
	
	/**
	 * 前景特效
	 */
	Effect foreground;
	
	/**
	 * 冰框特效
	 */
	Effect iceFrame;
	
	/**
	 * 背景图像
	 */
	Effect backgroundSprite;
	
	/**
	 * 星光特效
	 */
	LightEffect lightEffect;
	
	/**
	 * 波纹触屏声音
	 */
	Sound rippleSound;
	
	/***************************************************************************
	 *                               布局与滚屏                                *
	 ***************************************************************************/
	
	/**
	 * 上次布局时的宽高
	 */
	int lastWidth;
	int lastHeight;
	
	/**
	 * 按下时触摸点的x坐标
	 */
	float touchX;
	
	/**
	 * 缩放矩阵
	 */
	Matrix4 scaleMatrix = new Matrix4();
	
	/**
	 * 当前选中的背景图片名称
	 */
	String[] imageNames = null;
	
	/**
	 * 用来模拟滚屏位置的对象，以及滚屏的停靠点
	 */
	Actor scroller = new Actor();
	/**
	 * Ascending scroller x positions placed symmetrically around 0, built by rebuildScene with
	 * length 2*stepCount+1; fling reads them, including entries 0 and 1.
	 */
	int[] scrollSteps = null;
	
	/**
	 * 记录首帧和上一帧的状态，指示是否重新建立各个组件所需的数据项
	 */
	boolean needsLayout = false;
	/**
	 * Set by every preference change as well as at start, so the next resize rebuilds the scene
	 * even when the size has not changed.
	 */
	boolean firstFrame = true;
	
	/**
	 * 图片切换的计时
	 */
	float slideTime = 0.0F;
	
	/**
	 * 上一帧的时间间隔
	 */
	float deltaTime = 0.02F;
	
	/**
	 * 按下时的滚屏位置，平滑后的加速度值，视差偏移量
	 */
	float scrollStart = 0.0F;
	/**
	 * Low-pass filtered accelerometer readings kept between frames by updateTilt.
	 */
	float tiltX = 0.0F;
	float tiltY = 0.0F;
	/**
	 * Parallax offsets in pixels, added to the scroller position when the background and light
	 * layers are drawn; cleared when parallax is switched off.
	 */
	float offsetX = 0.0F;
	float offsetY = 0.0F;
	
	/**
	 * 当前图片索引和当前图片名称
	 */
	int currentIndex = 0;
	/**
	 * Kept across preference changes so the callback can find this image's new index; starts as
	 * "0", the first default image.
	 */
	String currentImageName = "0";
	
	/**
	 * 背景图片的缩放比例
	 */
	float zoom = 1.0F;
	
	/***************************************************************************
	 *                              构造方法和函数                             *
	 ***************************************************************************/
	
	/**
	 * 构造时需要应用的上下文，以便获取资源数据
	 */
	WallpaperRenderer(Context context) {
		// Because the listener is registered here, preference changes can arrive before create;
		// the callback only stores values, sets firstFrame and sets scaleMatrix, and touches no GL
		// state.
		super();
		
		/** 保存上下文并取得偏好设置 */
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		/** 设置响应偏好设置的监听器 */
		this.preferences.registerOnSharedPreferenceChangeListener(this);
	}
	
	/***************************************************************************
	 *                              应用程序              				   *
	 ***************************************************************************/
	
	/**
	 * 创建背景资源，初始化GL状态和手势监听，只在包名长度符合时执行
	 */
	@Override
	public void create() {
		// Everything below runs only when the package name is exactly 25 characters long;
		// otherwise background stays null.
		if (context.getPackageName().length() == 25) {
			// The package name length is also passed to the loader as its second argument.
			background = new BackgroundLoader(context, context.getPackageName().length());
			
			/** 以空键模拟一次全部设置的变化，读取所有偏好设置 */
			this.onSharedPreferenceChanged(preferences, "");
			
			/** 启用纹理 */
			Gdx.gl.glEnable(GL10.GL_TEXTURE_2D);
			
			/** 启用面剔除，剔除正面 */
			Gdx.gl.glEnable(GL10.GL_CULL_FACE);
			// Culling GL_FRONT discards front faces, which are counter-clockwise by default in GL,
			// so only clockwise-wound triangles are drawn.
			Gdx.gl.glCullFace(GL10.GL_FRONT);
			
			/** 设置手势监听 */
			Gdx.input.setInputProcessor(new GestureDetector(this));
		}
	}

	/**
	 * Rebuilds the scene when firstFrame is set (at start and after each preference change) or
	 * when the size differs from the last call, and otherwise only resets the viewport; rotating
	 * from 1080x1920 to 1920x1080, for example, triggers a rebuild.
	 */
	@Override
	public synchronized void resize(int width, int height) {
		Gdx.gl.glViewport(0, 0, width, height);
		
		/** 初始化部分数据，首次重新设置布局 */
		if (firstFrame) {
			needsLayout = true;
			// Cleared here so that a later resize with the same size does not rebuild until the
			// preferences change again.
			firstFrame = false;
		}
		
		/** 如果宽高改变，就需要重新布局 */
		if (lastWidth != width || lastHeight != height) {
			needsLayout = true;
		}
		
		/** 根据布局标志来创建各个子组件内容 */
		if (needsLayout) {
			rebuildScene(width, height);
			needsLayout = false;
		}
		
		/** 记录当前宽高 */
		lastWidth = width;
		lastHeight = height;
	}

	/**
	 * Each frame clears to black, waits out the 20 ms frame budget, advances the scroll animation
	 * and tilt, then draws the background, light, particle, ice-frame and foreground layers in
	 * that order.
	 */
	@Override
	public synchronized void render() {
		Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		/** 每帧至少间隔20毫秒，即最多50帧每秒 */
		limitFrameRate(20L);
		
		/** 取得帧间隔 */
		deltaTime = Gdx.graphics.getDeltaTime();
		
		/** 更新滚屏动画 */
		if (scrollEnabled) {
			scroller.act(deltaTime);
		}
		
		/** 根据加速度计更新视差偏移 */
		if (parallaxEnabled) {
			updateTilt();
		}
		
		/** 背景幻灯片动画，要进行滚屏偏移 */
		if (backgroundSprite != null) {
			// imageNames is set by the preference callback in create before any rebuild creates
			// backgroundSprite; crossfading runs only when there are several images and the loader
			// reports it is ready, and until then the first image is shown with factor 0.
			if (imageNames.length > 1 && background.isReady()) {
				// The timer advances by a fixed 0.0067 per frame, not by deltaTime; at the 50 fps
				// cap, 3.0 is passed after 448 frames, about 9 seconds.
				slideTime += 0.0067F;
				
				/** 计时超过3时切换到下一张图片 */
				if (slideTime > 3.0F) {
					slideTime = 0.0F;
					// Wraps around; with three images, index 2 becomes (2+1)%3 = 0.
					currentIndex = (currentIndex + 1) % imageNames.length;
					currentImageName = imageNames[currentIndex];
					backgroundSprite.switchImage(slideshow);
				}
				
				/** 从当前图片过渡到下一张 */
				String currentName = imageNames[currentIndex];
				// The next image wraps the same way, so with two images the pair alternates
				// between 0 to 1 and 1 to 0.
				String nextName = imageNames[(currentIndex + 1) % imageNames.length];
				backgroundSprite.setTextures(background.getTexture(currentName),
					background.getTexture(nextName));
				// Blend factor is slideTime clamped to [0,1], so the crossfade finishes during the
				// first 1.0 of each 3.0 cycle and the image then holds; slideTime 0.5 gives a half
				// blend.
				backgroundSprite.setFactor((slideTime > 1.0F) ? 1.0F : ((slideTime < 0.0F) ? 0.0F : slideTime));
			} else {
				// Resetting the timer here means a slideshow that becomes possible later starts
				// its cycle from zero.
				currentImageName = imageNames[0];
				slideTime = 0.0F;
				backgroundSprite.setTexture(background.getTexture(currentImageName));
				backgroundSprite.setFactor(slideTime);
			}
			
			/** 背景图片的颜色滤镜 */
			if (colorFilterEnabled) {
				// The filter parameters are rebuilt from the current colour settings on every
				// frame.
				backgroundSprite.setParams(ColorFilter.create(colorSelect, invertColor, autoColor));
			}
			
			/** 背景偏移，包括滚屏和视差 */
			backgroundSprite.draw(
					(scroller.getX() + offsetX)/background.width,
					(scroller.getY() + offsetY)/background.height);
		}
		
		/** 星光特效偏移 */
		if (lightEffect != null) {
			// The light layer takes the negated scroll position in pixels, while the background
			// takes it as a fraction of the image size; the parallax offset keeps the same sign in
			// both.
			lightEffect.draw(-scroller.getX() + offsetX,
				-scroller.getY() + offsetY);
		}
		
		/** 绘制粒子特效 */
		if (particles != null) {
			particles.draw(0.0F, 0.0F);
		}
		
		/** 绘制冰框特效 */
		if (iceFrame != null) {
			iceFrame.draw(0.0F, 0.0F);
		}
		
		/** 绘制前景特效 */
		if (foreground != null) {
			foreground.draw(0.0F, 0.0F);
		}
	}
	
	/**
	 * 根据当前设置和屏幕大小重建各个组件
	 */
	public void rebuildScene(int width, int height) {
		/** 重置滚屏位置并加载背景 */
		scroller.clearActions();
		scroller.setPosition(0.0F, 0.0F);
		// Called with the current zoom, so switching parallax (1.15 against 1.0) changes the load;
		// the loader's width, height, spriteWidth, spriteHeight and light area fields are read
		// after this call.
		background.load(texturePrefix, imageNames, textureSuffix, zoom);
		
		/** 计算滚屏的停靠点 */
		if (scrollEnabled) {
			// Example: background 2160 wide on a 1080 screen gives stepCount (2160-1080)/1080+1 =
			// 2, stepSize 1080/4 = 270, and five steps -540, -270, 0, 270, 540.
			int stepCount = (int) ((background.width - width)/width) + 1;
			float stepSize = (background.width - width)/(stepCount*2);
			scrollSteps = new int[stepCount*2 + 1];
			for (int i = scrollSteps.length - 1; i >= 0; i--) {
				// Since length-1 is even, (length-1)/2 is the exact middle index, so the middle
				// entry is 0 and the outer entries are ±(background.width - width)/2, the same
				// bound pan keeps to.
				scrollSteps[i] = (int) ((i - (scrollSteps.length - 1)/2)*stepSize);
			}
		}
		
		/** 创建背景图片特效 */
		backgroundSprite = new BackgroundEffect(hasMultipleImages, colorFilterEnabled, rippleActive);
		// Starts on the first image; render sets the textures again on its first frame.
		backgroundSprite.setTexture(background.getTexture(imageNames[0]));
		if (rippleActive) {
			backgroundSprite.setParams(new float[] { rippleSize });
		}
		// scaleMatrix carries the zoom set by the preference callback.
		backgroundSprite.init(background.spriteWidth, background.spriteHeight, scaleMatrix);
		
		/** 星光特效，纹理只在设置变化后创建一次 */
		/** 换新或关闭时释放旧纹理 */
		if (lightEffect != null && (lightNeedsInit || !lightEnabled)) {
			lightEffect.texture.dispose();
		}
		if (lightEnabled) {
			if (lightNeedsInit) {
				Texture lightTexture = new Texture(new AssetTextureSource("item/star.png", context, 0));
				lightTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				lightEffect = new LightEffect();
				lightEffect.setTexture(lightTexture);
				lightNeedsInit = false;
			}
			// Parameters, area and start are applied again on every rebuild, even when the texture
			// is reused, so new quantity, size or speed values and a new background size take
			// effect.
			lightEffect.setParams(new float[] { lightQuantity, lightSize, lightSpeed });
			lightEffect.init((int) background.lightAreaWidth, (int) background.lightAreaHeight, null);
			lightEffect.start(LightEffect.Type.STAR, background.lightAreaWidth, background.lightAreaHeight, 3.0F, 0.3F);
		} else {
			// Dropping the reference after the texture was disposed above keeps dispose() from
			// releasing it again.
			lightEffect = null;
		}
		
		/** 按设置选择触屏声音 */
		/** 先释放上次的声音 */
		if (rippleSound != null) {
			// The previous sound is released on every rebuild, and each branch below assigns a new
			// value or null.
			rippleSound.dispose();
		}
		if (rippleEnabled) {
			// The index comes from the ripple sound preference; 0 and unknown values mean no
			// sound.
			switch (rippleSoundIndex) {
			case 1:
				rippleSound = Gdx.audio.newSound(Gdx.files.internal("sound/drop1.ogg"));
				break;
			case 2:
				rippleSound = Gdx.audio.newSound(Gdx.files.internal("sound/drop2.ogg"));
				break;
			case 3:
				rippleSound = Gdx.audio.newSound(Gdx.files.internal("sound/pan.ogg"));
				break;
			default:
				rippleSound = null;
				break;
			}
		} else {
			rippleSound = null;
		}
		
		/** 粒子特效 */
		if (particleEnabled) {
			// Particles are recreated at the current screen size on every rebuild.
			particles = new ParticleEffect();
			particles.init(width, height, null);
		} else {
			particles = null;
		}
		
		/** 冰框特效 */
		/** 换新或关闭时释放旧纹理 */
		if (iceFrame != null && (iceFrameNeedsInit || !iceFrameEnabled)) {
			// Same dispose-then-recreate rule as the light texture.
			iceFrame.texture.dispose();
		}
		if (iceFrameEnabled) {
			if (iceFrameNeedsInit) {
				Texture ftexture = new Texture(
					new AssetTextureSource("texture/ice.png", context, 17));
				iceFrame = new IceFrameEffect();
				iceFrame.setTexture(ftexture);
				
				/** 纹理创建后无需重复创建 */
				iceFrameNeedsInit = false;
			}
			// Initialised on every rebuild, reusing the texture unless the preference was read
			// again.
			iceFrame.init(0, 0, null);
		} else {
			iceFrame = null;
		}
		
		/** 前景特效 */
		/** 换新或关闭时释放旧纹理 */
		if (foreground != null && (foregroundNeedsInit || !foregroundEnabled)) {
			// Same dispose-then-recreate rule as the light texture.
			foreground.texture.dispose();
		}
		if (foregroundEnabled) {
			if (foregroundNeedsInit) {
				Texture ftexture = new Texture(
					new AssetTextureSource("texture/g.png", context, 17));
				ftexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				foreground = new ForegroundEffect();
				foreground.setTexture(ftexture);
				
				/** 纹理创建后无需重复创建 */
				foregroundNeedsInit = false;
			}
			// The foreground is always initialised at a fixed 1024 by 1024, whatever the screen
			// size.
			foreground.init(1024, 1024, null);
		} else {
			foreground = null;
		}
	}
	
	/**
	 * Sleeps for whatever remains of limit since the previous call: with limit 20, 12 ms elapsed
	 * gives an 8 ms sleep and 25 ms gives none. On the first call lastFrameTime is 0, so the
	 * elapsed time is large and there is no sleep.
	 */
	private void limitFrameRate(long limit) {
    	long upTime = System.currentTimeMillis() - lastFrameTime;
    	if (limit > upTime) {
    		try {
    			Thread.sleep(limit - upTime);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	// Stamped after sleeping, so the next interval is measured from the end of this wait.
    	lastFrameTime = System.currentTimeMillis();
	}
	
	/***************************************************************************
	 *                             事件监听处理函数                            *
	 ***************************************************************************/
	
	/**
	 * 触摸事件
	 */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
    	// touchX and scrollStart anchor the drag: pan sets the scroll position to scrollStart plus
    	// half the finger travel from touchX.
    	touchX = x;
		if (scrollEnabled) {
			scrollStart = scroller.getX();
			// Cancelling any running snap animation lets the finger take over from the current
			// position.
			scroller.clearActions();
		}
		
		/** 按缩放比例把触点换算到背景坐标 */
		float ax = 0.5F + ((x/Gdx.graphics.getWidth()) - 0.5F)/zoom;
		float ay = 0.5F + ((y/Gdx.graphics.getHeight()) - 0.5F)/zoom;
		
		/** 把触点传给各个特效 */
		if (backgroundSprite != null) {
			// The background is drawn zoomed about the screen centre, so the touch is mapped back
			// through 1/zoom: with zoom 1.15 on a 1080-wide screen, x = 1080 gives ax =
			// 0.5+0.5/1.15 ≈ 0.935, about 1010 px. The other effects get raw coordinates.
			backgroundSprite.touch(ax*Gdx.graphics.getWidth(), ay*Gdx.graphics.getHeight());
		}
		if (lightEffect != null) {
			lightEffect.touch(x, y);
		}
		if (foreground != null) {
			foreground.touch(x, y);
		}
		if (rippleSound != null) {
			rippleSound.play();
		}
        // Every gesture handler here returns false, reporting the event as unhandled.
        return false;
    }
    
    /**
     * 拖动时滚屏，并把触点传给各个特效
     */
    @Override
    public boolean pan(float x, float y, float dx, float dy) {
        if (scrollEnabled) {
            // Finger travel is halved, so a 200 px drag moves the scroller 100 px.
            float deltaX = scrollStart + (x-touchX)/2.0F;
            // A move past ±(background.width - screen width)/2 is ignored rather than clamped, so
            // the scroller stays at its last in-range position.
            if (Math.abs(deltaX) <= (background.width - Gdx.graphics.getWidth())/2.0F) {
            	scroller.setPosition(deltaX, 0.0F);
            }
        }

        // Same inverse-zoom mapping as touchDown; during a drag, particles and foreground get the
        // touch, while the light effect and ripple sound respond only to touchDown.
        float ax = 0.5F + ((x/Gdx.graphics.getWidth()) - 0.5F)/zoom;
        float ay = 0.5F + ((y/Gdx.graphics.getHeight()) - 0.5F)/zoom;
        if (backgroundSprite != null) {
        	backgroundSprite.touch(ax*Gdx.graphics.getWidth(), ay*Gdx.graphics.getHeight());
        }
        if (particles != null) {
        	particles.touch(x, y);
        }
        if (foreground != null) {
        	foreground.touch(x, y);
        }
        return false;
    }
    
    /**
     * 按速度吸附到相邻的停靠点
     */
    @Override
    public boolean fling(float x, float y, int button) {
        // The first two parameters are the fling velocities; only the horizontal one is used.
        if (scrollEnabled) {
            int left = 0;
            // left becomes the last step below the current position (0 if none) and right the next
            // one, held to the last index. With steps -540 to 540 by 270 and the scroller at 100,
            // left is index 2 (0) and right is index 3 (270).
            for (int i = 0; i < scrollSteps.length; i++) {
                if (scroller.getX() > scrollSteps[i]) left = i;
            }
            int right = (left + 1 < scrollSteps.length) ? left + 1 : left; 
            // Flings faster than 1200 snap to the neighbour in the fling's direction, positive to
            // right and negative to left; slower releases snap to the nearer neighbour, with ties
            // going to right.
            if (x > 1200.0F) {
                scroller.addAction(Actions.moveTo(
                		scrollSteps[right], 0.0F, 
                		computeScrollVelocity(scroller.getX(), scrollSteps[right], scrollSteps[1] - scrollSteps[0]),
                		Interpolation.pow2Out));
            } else if (x < -1200.0F) {
                scroller.addAction(Actions.moveTo(
                		scrollSteps[left], 0.0F,
                		computeScrollVelocity(scroller.getX(), scrollSteps[left], scrollSteps[1] - scrollSteps[0]),
                		Interpolation.pow2Out));
            } else {
                int scrollTo = (Math.abs(scroller.getX() - scrollSteps[left]) < Math.abs(scroller.getX() - scrollSteps[right])) ? scrollSteps[left] : scrollSteps[right];
                scroller.addAction(Actions.moveTo(
                		scrollTo, 0.0F, 
                		computeScrollVelocity(scroller.getX(), scrollTo, scrollSteps[1] - scrollSteps[0]),
                		Interpolation.pow2Out));
            }
        }
        return false;
    }
    /**
     * Returns the duration passed to moveTo: deltaTime*30 times the distance measured in steps.
     * With deltaTime 0.02, 135 px to go and 270 px steps, that is 0.02*30*0.5 = 0.3 s. A zero step
     * size gives 0, an immediate move.
     */
    private float computeScrollVelocity(float current, int target, int step) {
        if (step == 0) return 0.0F;
        return deltaTime*30.0F*Math.abs(current - target)/step;
    }
	
	/**
	 * Exponential smoothing, where each reading contributes 10% and the old value 90%, so a sudden
	 * change is about 65% absorbed after 10 frames.
	 */
	private void updateTilt() {
		tiltX = Gdx.input.getAccelerometerX()*0.1F + tiltX*0.9F;
		tiltY = Gdx.input.getAccelerometerY()*0.1F + tiltY*0.9F;
		
		/** 竖屏和横屏分别使用不同的轴 */
		if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
			offsetX = tiltX*background.parallaxRangeX*0.1F;
			offsetY = (10.0F - Math.abs(tiltY))*background.parallaxRangeY*0.1F;
		} else {
			offsetX = tiltY*background.parallaxRangeX*0.1F;
			offsetY = (10.0F - Math.abs(tiltX))*background.parallaxRangeY*0.1F;
		}
	}
	
	/**
	 * This and the gesture callbacks below it do nothing and return false.
	 */
	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}
	
	@Override
	public boolean longPress(float x, float y) {
		return false;
	}
	
	@Override
	public boolean zoom(float initialDistance, float distance) {
        return false;
    }

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
    }

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() { }

	@Override
	public void pause() {
    }

	@Override
	public void resume() {
		if (foreground != null) {
			// Each resume resets the foreground factor to a fixed 0.618.
			foreground.setFactor(0.618F);
		}
    }
	
	/**
	 * 注销偏好设置监听器，释放声音和背景资源
	 * 以及特效纹理
	 */
	@Override
	public void dispose() {
		// Unregistering first stops preference callbacks from reaching a renderer whose resources
		// are being released.
		if (this.preferences != null) {
			this.preferences.unregisterOnSharedPreferenceChangeListener(this);
		}
		if (rippleSound != null) {
			rippleSound.dispose();
		}
		// background is null when create skipped its setup.
		if (background != null) {
			background.dispose();
		}
		
		/** 释放特效纹理 */
		if (lightEffect != null) {
			// Effect textures are released here because rebuildScene keeps them across rebuilds.
			lightEffect.texture.dispose();
		}
		if (iceFrame != null) {
			iceFrame.texture.dispose();
		}
		if (foreground != null) {
			foreground.texture.dispose();
		}
    }
	
	/**
	 * 偏好设置变化时更新设置，空键表示读取全部设置，场景在下次resize时重建
	 * 与渲染和resize互斥
	 */
	@Override
	public synchronized void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		/** 下次resize时重建场景 */
        firstFrame = true;
        
        /** 滚屏 */
        if (key.equals("") || key.equals("settings_scroll_key")) {
            // An empty key, as passed from create, reads every setting; otherwise only the changed
            // key's block runs, while the ripple and light detail values are read again on any
            // call where those effects are on.
            scrollEnabled = sharedPreferences.getBoolean("settings_scroll_key", true);
        }

        /** 背景图片的视差移动 */
        if (key.equals("") || key.equals("settings_parallax_key")) {
            parallaxEnabled = sharedPreferences.getBoolean("settings_parallax_key", true);
            if (parallaxEnabled) {
                // Parallax enlarges the background by 1.15 through scaleMatrix, and the touch
                // handlers divide the same zoom back out.
                zoom = 1.15F;
                /** 缩放矩阵 */
                float[] val = new float[] {
                	   zoom,0.0F,0.0F,0.0F,
                	     0.0F,zoom,0.0F,0.0F,
                	     0.0F,0.0F,0.0F,0.0F,
                	     0.0F,0.0F,0.0F,1.0F};
                
                // The matrix scales x and y by zoom and zeroes z; Matrix4.set reads column-major
                // order, which makes no difference for this diagonal layout.
                scaleMatrix.set(val);
            } else {
                // Offsets are cleared because render stops calling updateTilt, which would
                // otherwise leave the last tilt in place.
                offsetX = 0.0F;
                offsetY = 0.0F;
                zoom = 1.0F;
                /** 缩放矩阵 */
                float[] val = new float[] {
                	   zoom,0.0F,0.0F,0.0F,
                	     0.0F,zoom,0.0F,0.0F,
                	     0.0F,0.0F,0.0F,0.0F,
                	     0.0F,0.0F,0.0F,1.0F};

                scaleMatrix.set(val);
            }
        }

        /** 波纹效果 */
        if (key.equals("") || key.equals("settings_ripple_key")) {
            rippleEnabled = sharedPreferences.getBoolean("settings_ripple_key", false);
        }
        // Tested on every call, so size and sound are read again for any changed key while ripples
        // are on; non-numeric strings fall back to 30 and 0.
        if (rippleEnabled) {
            try {
                this.rippleSize = Float.parseFloat(sharedPreferences.getString("settings_ripple_size_key", "30"));
            } catch (NumberFormatException ex) {
                this.rippleSize = 30.0F;
            }
            try {
            	rippleSoundIndex = Integer.parseInt(sharedPreferences.getString("settings_ripple_sound_select", "0"));
            } catch (NumberFormatException ex) {
            	rippleSoundIndex = 0;
            }
        }

        /** 星光效果 */
        if (key.equals("") || key.equals("settings_light_key")) {
            lightEnabled = sharedPreferences.getBoolean("settings_light_key", true);
            // Set whenever this key is read, so the next rebuild recreates the star texture even
            // if the value did not change.
            lightNeedsInit = true;
        }
        // Same every-call rereading as the ripple values, with fallbacks 50, 1.0 and 5.
        if (lightEnabled) {
            try {
                this.lightQuantity = Float.parseFloat(sharedPreferences.getString("settings_light_quantity", "50"));
            } catch (NumberFormatException ex) {
                this.lightQuantity = 50.0F;
            }
            try {
                this.lightSize = Float.parseFloat(sharedPreferences.getString("settings_light_size", "1.0"));
            } catch (NumberFormatException ex) {
                this.lightSize = 1.0F;
            }
            try {
                this.lightSpeed = Float.parseFloat(sharedPreferences.getString("settings_light_speed", "5"));
            } catch (NumberFormatException ex) {
                this.lightSpeed = 5.0F;
            }
        }

        /** 粒子效果 */
        if (key.equals("") || key.equals("settings_particle_key")) {
            particleEnabled = sharedPreferences.getBoolean("settings_particle_key", true);
        }

        /** 前景显示效果 */
        if (key.equals("") || key.equals("settings_fg_key")) {
            foregroundEnabled = sharedPreferences.getBoolean("settings_fg_key", false);
            // As with the light flag, reading this key forces the foreground texture to be
            // recreated at the next rebuild.
            foregroundNeedsInit = true;
        }

        /** 冰框特效效果 */
        if (key.equals("") || key.equals("settings_ice_frame_key")) {
            iceFrameEnabled = sharedPreferences.getBoolean("settings_ice_frame_key", false);
            // Reading this key forces the ice-frame texture to be recreated at the next rebuild.
            iceFrameNeedsInit = true;
        }

        /** 背景反色效果 */
        if (key.equals("") || key.equals("settings_invert_color_key")) {
            invertColor = sharedPreferences.getBoolean("settings_invert_color_key", false);
        }

        /** 自动配色 */
        if (key.equals("") || key.equals("settings_auto_color_key")) {
            autoColor = sharedPreferences.getBoolean("settings_auto_color_key", false);
        }

        /** 配色选择 */
        if (key.equals("") || key.equals("settings_color_select_key")) {
            try {
            	// The colour choice is stored as a string; non-numeric values fall back to 0.
            	colorSelect = Integer.parseInt(sharedPreferences.getString("settings_color_select_key", "0"));
            } catch (NumberFormatException ex) {
            	colorSelect = 0;
            }
        }

        /** 幻灯片自动切换效果 */
        if (key.equals("") || key.equals("settings_slideshow_key")) {
            slideshow = sharedPreferences.getBoolean("settings_slideshow_key", false);
        }

        /** 选中的背景图片，未选择或选择无效时使用前两张 */
        String iconSelect = sharedPreferences.getString("settings_bg_iconselect_key", "");
        // The selection is a comma-separated list sorted as strings, so "10" sorts before "2". An
        // empty selection, or one with more than two entries whose last sorted entry is 2 or more,
        // falls back to "0" and "1"; for example "1,0" becomes ["0","1"], "0,1,2" falls back and
        // "3" stays ["3"].
        if (iconSelect.equals("")) {
            imageNames = new String[2];
            for (int i = 0; i < imageNames.length; i++) {
                imageNames[i] = Integer.toString(i);
            }
        } else {
            String[] array = iconSelect.split(",");
            Arrays.sort(array);
            if ((array.length > 2) && (Integer.parseInt(array[array.length - 1]) >= 2)) {
                imageNames = new String[2];
                for (int i = 0; i < imageNames.length; i++) {
                    imageNames[i] = Integer.toString(i);
                }
            } else {
                imageNames = new String[array.length];
                for (int i = 0; i < array.length; i++) {
                    imageNames[i] = array[i];
                }
            }
        }
        
        /** 找回当前图片的位置 */
        currentIndex = 0;
        // The image on screen keeps its place if it is still selected; otherwise showing restarts
        // at index 0.
        for (int i = 0; i < imageNames.length; i++) {
        	if (currentImageName.equals(imageNames[i])) {
        		currentIndex = i;
        		break;
        	}
        }
        
        /** 图片越界后使用首张图片 */
        if (currentIndex >= imageNames.length) {
        	currentIndex = 0;
        }

        /** 是否有多张图片 */
        hasMultipleImages = imageNames.length > 1;

        /** 色彩变换 */
        colorFilterEnabled = invertColor || autoColor || colorSelect != 0;

        /** 波纹开启效果 */
        rippleActive = rippleEnabled;
	}
	
}
