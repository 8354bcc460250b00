/*
 * Runs an aarti screen that shows the text, title and picture for the aarti at Constants.pos, and
 * lets a view pager switch to another aarti. Around it sit a lamp whose flame steps through image
 * frames, a shower of flowers, two bells, a conch with its own sound, and a bead counter for
 * chanting. onViewCreated calls init first, which finds the views, restores the saved counts and
 * wires the pager and toggle listeners. It then calls setListener, and after layout calls process,
 * which sizes the lamp and flame, creates the players and starts two handler loops. Beads are
 * counted by a downward swipe passed in through dispatchTouchEvent or by a tap on the mala layout.
 * onPause saves the counts to shared preferences, and onDestroyView stops the loops and frees the
 * sound resources.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Common.Utility;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah.MantraPagerAdapter;
import com.waynell.library.DropAnimationView;

/**
 * Handles its own button clicks, gestures reported by SimpleGestureFilter, and events from its
 * fade-in and blink animations. The animation callbacks below are all empty.
 */
public class MusicFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener, SimpleGestureFilter.SimpleGestureListener {

    private Button btnRudraksh, btnforFlame, btnforLamp, btnFlower, btnFlame, btnLamp, btnSankh;
    /**
     * Set back to 0 by process each time the view is laid out.
     */
    public static int cur;
    /**
     * These are static, so they are shared by every instance and hold the views found by the most
     * recent init.
     */
    public static TextView txtGodName, aartiText;
    public static ViewPager godViewPager;
    /**
     * Created in process and released in onDestroyView. onClick starts and pauses the conch
     * player, while the bell taps play through soundManager.
     */
    public static MediaPlayer mediaPlayerforshankh, mediaPlayerforbell, mediaPlayerforbell1;
    /**
     * True while the lamp flame animation runs; aartiViewAction flips it.
     */
    private boolean isAartiClick;
    private boolean isFlowerClick;
    /**
     * True while the conch is animating and sounding; onClick flips it.
     */
    private boolean isShankhClick;
    /**
     * Index into flowerDrawables for the next flower shower, cycling from 0 to 6.
     */
    private int selectedFlowerPos;
    public static ImageView godBg;
    ImageView bookButton;
    DropAnimationView dropAnimationView;
    /**
     * One slot per flower button, filled by flowerViewAction. A null slot means that button has
     * not been animated yet, and clearing is skipped for it.
     */
    Animation[] flowerAnims;
    Animation fadeInAnim, blinkAnim;
    /**
     * Filled in the constructor. Entry k of godImages, aartiTitles and aartiSongs describes the
     * same aarti, and godImages also feeds the view pager, so page k matches aarti k.
     */
    private int[] godImages;
    private String[] aartiTitles;
    int[] aartiSongs;
    /**
     * Six frames that FlameFrameRunnable steps through in order.
     */
    int[] flameDrawables;
    /**
     * Seven entries: the four flower images, then the first three again. This lets the 0..6 cycle
     * of selectedFlowerPos stay inside the array.
     */
    int[] flowerDrawables;
    private ImageView imgFlame, imgPic;
    /**
     * The three saved strings are read from preferences in init. When beadTarget is non-empty it
     * replaces 108 as the beads per mala. The two settings are read again on every bead.
     */
    String savedCount, savedMalaCount, savedTotalCount, beadTarget, malaBeadSetting, eachBeadSetting;
    Handler flameHandler, itemDisplayHandler;
    /**
     * Index of the next flame frame; it stays in 0..5 between runs.
     */
    int flameFrame = 0;
    MantraPagerAdapter pagerAdapter;
    FrameLayout imageContainer;
    RelativeLayout lampFlameLayout;
    RelativeLayout imageContainer2;
    private ImageView imgFlamDefault;
    /**
     * Built in process from the container's laid-out height.
     */
    RelativeLayout.LayoutParams flameLayoutParams;
    RelativeLayout.LayoutParams lampLayoutParams;
    /**
     * Pixel sizes read from dimension resources in process.
     */
    private float flowerwidth;
    private float flowerheight;
    private float lampheight;
    /**
     * Bounds for the flower paths, recomputed from the container's current size on each
     * flowerViewAction call.
     */
    int flowerMaxX;
    int flowerMaxY;
    /**
     * Left margin that centres the lamp across the screen width.
     */
    int lampLeftMargin;
    TextView countText, malaBeadsText, malaCountText, totalCountText;
    ImageView messageImage, messageImage1, messageImage2, messageImage3, messageImage4;
    LinearLayout jaapMalaLayout, malaLayout;
    private Button btnBellIcon1, btnBellIcon;
    private Button mButton;
    private PopupWindow mPopupWindow;
    private RelativeLayout mRelativeLayout;
    private Animation animBellVisibility, animBell, animBellVisibility2, animBell2, animSankh, animFlower;
    /**
     * Sound id returned by soundManager.load; both bell buttons play it.
     */
    private int bellResID;
    SoundManager soundManager;
    Resources resources;
    public SimpleGestureFilter detector;
    boolean isEnabled = true;
    /**
     * Starts true and is true whenever the drop animation is stopped, so the first flower tap
     * starts the drop and the next one stops it.
     */
    boolean isFlowerAnimating = true;
    /**
     * init reads the "MyPref" file and onPause writes it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int screenWidth;

    public static CountDownTimer timer;
    /**
     * Boxed counts: beads in the current mala, completed malas and beads overall. The == checks in
     * countMala compare an Integer with an int, so the Integer is unboxed and the values, not the
     * references, are compared.
     */
    Integer beadCount = 0;
    Integer malaCount = 0;
    Integer totalCount = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. This one
     * only fills the fixed tables.
     */
    public MusicFragment() {
        // 51 slots, one per entry of flowerButtons.
        flowerAnims = new Animation[51];
        godImages = new int[]{R.drawable.wall01, R.drawable.wall02, R.drawable.wall03, R.drawable.wall04};
        aartiTitles = new String[]{"श्री हनुमान चालीसा  ", "श्री हनुमान आरती", "श्री सुन्दर काण्ड ", " श्री बजरंग बाण "};
        aartiSongs = new int[]{R.raw.h_chalisha, R.raw.h_aarti, R.raw.sundarkand, R.raw.bajrang_baan};
        flameDrawables = new int[]{R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6};
        flowerDrawables = new int[]{R.drawable.fl1, R.drawable.fl2, R.drawable.fl3, R.drawable.fl4, R.drawable.fl1, R.drawable.fl2, R.drawable.fl3};
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied here; the
        // fragment framework attaches the view itself.
        return inflater.inflate(R.layout.fragment_music, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs the steps once, in place of BaseFragment's. Order matters: init finds the views and
        // process reads them and imageContainer, while setListener needs the buttons already found.
        // process places the lamp by the container's laid-out size, so it runs after layout.
        init(view);
        setListener();
        view.post(new Runnable() {
            @Override
            public void run() {
                process();
            }
        });
    }

    /**
     * Fills slots 0..49 with fl1..fl50 in order and slot 50 with fl0.
     */
    public void initializeFlowerButtons(View view) {

        flowerButtons[0] = (Button) view.findViewById(R.id.fl1);
        flowerButtons[1] = (Button) view.findViewById(R.id.fl2);
        flowerButtons[2] = (Button) view.findViewById(R.id.fl3);
        flowerButtons[3] = (Button) view.findViewById(R.id.fl4);
        flowerButtons[4] = (Button) view.findViewById(R.id.fl5);
        flowerButtons[5] = (Button) view.findViewById(R.id.fl6);
        flowerButtons[6] = (Button) view.findViewById(R.id.fl7);
        flowerButtons[7] = (Button) view.findViewById(R.id.fl8);
        flowerButtons[8] = (Button) view.findViewById(R.id.fl9);
        flowerButtons[9] = (Button) view.findViewById(R.id.fl10);
        flowerButtons[10] = (Button) view.findViewById(R.id.fl11);
        flowerButtons[11] = (Button) view.findViewById(R.id.fl12);
        flowerButtons[12] = (Button) view.findViewById(R.id.fl13);
        flowerButtons[13] = (Button) view.findViewById(R.id.fl14);
        flowerButtons[14] = (Button) view.findViewById(R.id.fl15);
        flowerButtons[15] = (Button) view.findViewById(R.id.fl16);
        flowerButtons[16] = (Button) view.findViewById(R.id.fl17);
        flowerButtons[17] = (Button) view.findViewById(R.id.fl18);
        flowerButtons[18] = (Button) view.findViewById(R.id.fl19);
        flowerButtons[19] = (Button) view.findViewById(R.id.fl20);
        flowerButtons[20] = (Button) view.findViewById(R.id.fl21);
        flowerButtons[21] = (Button) view.findViewById(R.id.fl22);
        flowerButtons[22] = (Button) view.findViewById(R.id.fl23);
        flowerButtons[23] = (Button) view.findViewById(R.id.fl24);
        flowerButtons[24] = (Button) view.findViewById(R.id.fl25);
        flowerButtons[25] = (Button) view.findViewById(R.id.fl26);
        flowerButtons[26] = (Button) view.findViewById(R.id.fl27);
        flowerButtons[27] = (Button) view.findViewById(R.id.fl28);
        flowerButtons[28] = (Button) view.findViewById(R.id.fl29);
        flowerButtons[29] = (Button) view.findViewById(R.id.fl30);
        flowerButtons[30] = (Button) view.findViewById(R.id.fl31);
        flowerButtons[31] = (Button) view.findViewById(R.id.fl32);
        flowerButtons[32] = (Button) view.findViewById(R.id.fl33);
        flowerButtons[33] = (Button) view.findViewById(R.id.fl34);
        flowerButtons[34] = (Button) view.findViewById(R.id.fl35);
        flowerButtons[35] = (Button) view.findViewById(R.id.fl36);
        flowerButtons[36] = (Button) view.findViewById(R.id.fl37);
        flowerButtons[37] = (Button) view.findViewById(R.id.fl38);
        flowerButtons[38] = (Button) view.findViewById(R.id.fl39);
        flowerButtons[39] = (Button) view.findViewById(R.id.fl40);
        flowerButtons[40] = (Button) view.findViewById(R.id.fl41);
        flowerButtons[41] = (Button) view.findViewById(R.id.fl42);
        flowerButtons[42] = (Button) view.findViewById(R.id.fl43);
        flowerButtons[43] = (Button) view.findViewById(R.id.fl44);
        flowerButtons[44] = (Button) view.findViewById(R.id.fl45);
        flowerButtons[45] = (Button) view.findViewById(R.id.fl46);
        flowerButtons[46] = (Button) view.findViewById(R.id.fl47);
        flowerButtons[47] = (Button) view.findViewById(R.id.fl48);
        flowerButtons[48] = (Button) view.findViewById(R.id.fl49);
        flowerButtons[49] = (Button) view.findViewById(R.id.fl50);
        flowerButtons[50] = (Button) view.findViewById(R.id.fl0);

    }

    /**
     * Shows the title, text and picture of the aarti at Constants.pos.
     */
    void showAarti() {
        // The text for index 2 is split over four string resources and joined here. Every other
        // index reads its text from Utils.aarti.
        if (Constants.pos != 2) {
            aartiText.setText(Utils.aarti[Constants.pos]);
        } else {
            aartiText.setText(getLifecycleActivity().getString(R.string.sunder_kand1) +
                    getLifecycleActivity().getString(R.string.sunder_kand2) +
                    getLifecycleActivity().getString(R.string.sunder_kand3) +
                    getLifecycleActivity().getString(R.string.sunder_kand4));
        }
        txtGodName.setText(aartiTitles[Constants.pos]);
        // Constants.pos indexes godImages, aartiTitles and aartiSongs, so it must be 0..3.
        imgPic.setImageResource(godImages[Constants.pos]);
    }

    /**
     * The host activity hands every touch here first, so swipes count beads; the touch is not
     * consumed and the host goes on dispatching it.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onSwipe(int direction) {
        // Only a downward swipe counts a bead
        if (direction != SimpleGestureFilter.SWIPE_DOWN) {
            return;
        }
        countMala();
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onUpdate(Object object) {
    }

    @Override
    public void init(View view) {
        //initializing common shared pref
        prefs = getLifecycleActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        txtGodName = (TextView) view.findViewById(R.id.txt);
        aartiText = (TextView) view.findViewById(R.id.txt_arti);
        bookButton = (ImageView) view.findViewById(R.id.btn_book);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.rel);
        imgFlame = (ImageView) view.findViewById(R.id.imgFlame);
        imgPic = (ImageView) view.findViewById(R.id.imgPic);
        imgFlamDefault = (ImageView) view.findViewById(R.id.imgFlamDefault);
        imageContainer = (FrameLayout) view.findViewById(R.id.rlImageContainer);
        imageContainer2 = (RelativeLayout) view.findViewById(R.id.rlImageContainer2);
        lampFlameLayout = (RelativeLayout) view.findViewById(R.id.rlLampFlame);
        btnFlower = (Button) view.findViewById(R.id.btnFlower);
        btnforLamp = (Button) view.findViewById(R.id.btnforLamp);
        btnFlame = (Button) view.findViewById(R.id.btnFlame);
        btnforFlame = (Button) view.findViewById(R.id.btnforFlame);
        btnLamp = (Button) view.findViewById(R.id.btnLamp);
        btnSankh = (Button) view.findViewById(R.id.btnSankh);
        btnRudraksh = (Button) view.findViewById(R.id.btnRudraksh);
        btnBellIcon1 = (Button) view.findViewById(R.id.btnBellIcon1);
        btnBellIcon = (Button) view.findViewById(R.id.btnBellIcon);
        animFlower = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.shankh_flower_animation);
        // The same background that aartiViewAction sets in both of its branches.
        btnforLamp.setBackgroundResource(R.drawable.divado_click);
        soundManager = new SoundManager(getLifecycleActivity());
        // Loaded once per view and released in onDestroyView.
        bellResID = soundManager.load(R.raw.bell);
        resources = getResources();

        godViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        dropAnimationView = (DropAnimationView) view.findViewById(R.id.drop_animation_view);
        initializeFlowerButtons(view);
        // Same images in the same order as flowerDrawables.
        dropAnimationView.setDrawables(R.drawable.fl1, R.drawable.fl2, R.drawable.fl3, R.drawable.fl4, R.drawable.fl1, R.drawable.fl2, R.drawable.fl3);

        showAarti();

        pagerAdapter = new MantraPagerAdapter(getLifecycleActivity(), godImages);
        godViewPager.setAdapter(pagerAdapter);
        // Opens the pager on the current aarti. The listener is added only afterwards, so this
        // first selection does not reach onPageSelected.
        godViewPager.setCurrentItem(Constants.pos);
        godViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // A page change takes effect only while MainFragment.mp exists; otherwise
                // Constants.pos keeps its old value and the shown aarti does not change. If that
                // player is playing, MainFragment.isAPlay is set before ChangeGodArti runs. Any
                // exception is printed and not rethrown.
                try {
                    if (MainFragment.mp != null) {
                        if (MainFragment.mp.isPlaying()) {
                            MainFragment.isAPlay = true;
                        }
                        Constants.pos = i;
                        MainFragment.ChangeGodArti();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between the text container and the picture with the lamp, and hides the
                // mala panel either way. jaapMalaLayout is found further down in init, which works
                // because clicks arrive only after init returns.
                if (imageContainer2.getVisibility() == View.GONE) {
                    btnFlower.setVisibility(View.GONE);
                    btnSankh.setVisibility(View.GONE);
                    btnRudraksh.setVisibility(View.GONE);
                    btnforLamp.setVisibility(View.INVISIBLE);
                    lampFlameLayout.setVisibility(View.INVISIBLE);
                    imageContainer.setVisibility(View.GONE);
                    imageContainer2.setVisibility(View.VISIBLE);
                } else {
                    btnFlower.setVisibility(View.VISIBLE);
                    btnSankh.setVisibility(View.VISIBLE);
                    btnRudraksh.setVisibility(View.VISIBLE);
                    btnforLamp.setVisibility(View.VISIBLE);
                    lampFlameLayout.setVisibility(View.VISIBLE);
                    imageContainer2.setVisibility(View.GONE);
                    imageContainer.setVisibility(View.VISIBLE);
                }
                jaapMalaLayout.setVisibility(View.GONE);
            }
        });

        btnRudraksh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the mala panel alone, hiding the book, flower and conch buttons and both
                // containers, or goes back to the picture with the lamp. The rudraksh button stays
                // visible in both states, so the panel can always be closed again.
                if (jaapMalaLayout.getVisibility() == View.GONE) {
                    btnFlower.setVisibility(View.GONE);
                    btnSankh.setVisibility(View.GONE);
                    bookButton.setVisibility(View.GONE);
                    btnRudraksh.setVisibility(View.VISIBLE);
                    btnforLamp.setVisibility(View.INVISIBLE);
                    lampFlameLayout.setVisibility(View.INVISIBLE);
                    imageContainer.setVisibility(View.GONE);
                    imageContainer2.setVisibility(View.GONE);
                    jaapMalaLayout.setVisibility(View.VISIBLE);
                } else {
                    btnFlower.setVisibility(View.VISIBLE);
                    btnSankh.setVisibility(View.VISIBLE);
                    bookButton.setVisibility(View.VISIBLE);
                    btnRudraksh.setVisibility(View.VISIBLE);
                    btnforLamp.setVisibility(View.VISIBLE);
                    lampFlameLayout.setVisibility(View.VISIBLE);
                    imageContainer2.setVisibility(View.GONE);
                    imageContainer.setVisibility(View.VISIBLE);
                    jaapMalaLayout.setVisibility(View.GONE);
                }
            }
        });

        // Mala Code
        jaapMalaLayout = (LinearLayout) view.findViewById(R.id.jaapMala);
        malaLayout = (LinearLayout) view.findViewById(R.id.layrd);
        messageImage = (ImageView) view.findViewById(R.id.imgmesg);
        messageImage1 = (ImageView) view.findViewById(R.id.imgmesg1);
        messageImage2 = (ImageView) view.findViewById(R.id.imgmesg2);
        messageImage3 = (ImageView) view.findViewById(R.id.imgmesg3);
        messageImage4 = (ImageView) view.findViewById(R.id.imgmesg4);

        detector = new SimpleGestureFilter(getLifecycleActivity(), this);

        countText = (TextView) view.findViewById(R.id.mycont);
        malaCountText = (TextView) view.findViewById(R.id.mymalacont);
        totalCountText = (TextView) view.findViewById(R.id.totalcont);
        malaBeadsText = (TextView) view.findViewById(R.id.mymalacountbeads);

        // The counts kept from the last visit. Integer.parseInt throws NumberFormatException if a
        // saved value is not a plain integer.
        savedCount = prefs.getString("aartiCount", "");
        savedMalaCount = prefs.getString("aartiMalaCount", "");
        savedTotalCount = prefs.getString("aartiTotalCount", "");
        // When a saved value is empty, that count stays at 0.
        if (!TextUtils.isEmpty(savedCount)) {
            countText.setText("Count : " + savedCount);
            beadCount = Integer.parseInt(savedCount);
        }

        if (!TextUtils.isEmpty(savedMalaCount)) {
            malaCountText.setText(savedMalaCount);
            malaCount = Integer.parseInt(savedMalaCount);

        }

        if (!TextUtils.isEmpty(savedTotalCount)) {
            totalCountText.setText(savedTotalCount);
            totalCount = Integer.parseInt(savedTotalCount);
        }

        // Shown only when a custom target is set; otherwise the text from the layout stays.
        if (!TextUtils.isEmpty(beadTarget)) {
            malaBeadsText.setText(beadTarget);
        }

        // Both animations report to this fragment, whose callbacks do nothing.
        fadeInAnim = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.fade_in);
        fadeInAnim.setAnimationListener(this);

        detector = new SimpleGestureFilter(getLifecycleActivity(), this);

        // These replace the "Count : " text set above with the plain numbers.
        countText.setText(beadCount.toString());
        malaCountText.setText(malaCount.toString());

        blinkAnim = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.blink);
        blinkAnim.setAnimationListener(this);

        // A tap on the mala counts a bead in the same way as a downward swipe.
        malaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                countMala();
            }

        });

        // Mala layout code end
    }

    @Override
    public void setListener() {

        // The lamp, flower, bell and conch buttons share onClick. The book, rudraksh and mala
        // views got their own listeners in init.
        btnforLamp.setOnClickListener(this);
        btnFlower.setOnClickListener(this);

        btnBellIcon.setOnClickListener(this);
        btnBellIcon1.setOnClickListener(this);
        btnSankh.setOnClickListener(this);
    }

    @Override
    public void process() {

        // getDimension returns pixels already scaled for the screen density.
        flowerheight = resources.getDimension(R.dimen.flower_icon_height);
        flowerwidth = resources.getDimension(R.dimen.flower_icon_width);
        lampheight = resources.getDimension(R.dimen.lamp_icon_height);
        float lampWidth = resources.getDimension(R.dimen.lamp_icon_width);
        int lampHeight = (int) lampheight;
        float flameHeight = resources.getDimension(R.dimen.flame_height);
        int flameWidth = (int) resources.getDimension(R.dimen.flame_width);

        screenWidth = resources.getDisplayMetrics().widthPixels;
        // The cast applies to the difference before the halving. With a 1080 px screen and a 201.5
        // px lamp, 878.5 becomes 878 and the margin is 439.
        lampLeftMargin = (int) (screenWidth - lampWidth) / 2;
        lampLayoutParams = new RelativeLayout.LayoutParams((int) lampWidth, lampHeight);
        // The top margin puts the lamp's bottom edge on the container's bottom edge; a 1000 px
        // container and a 150 px lamp give a top of 850.
        lampLayoutParams.setMargins(lampLeftMargin, (int) (imageContainer.getHeight() - lampheight), 0, 0);
        btnLamp.setLayoutParams(lampLayoutParams);

        // Half of the gap between the lamp and flame widths, added to the lamp margin so the flame
        // is centred over the lamp.
        int lampFlameTopDiff = (int) (resources.getDimension(R.dimen.lamp_width) - resources.getDimension(R.dimen.flame_width)) / 2;

        flameLayoutParams = new RelativeLayout.LayoutParams(flameWidth, (int) flameHeight);
        // The flame's bottom meets the lamp's top: with the 1000 px container, the 150 px lamp and
        // a 60 px flame, the top margin is 790.
        flameLayoutParams.setMargins(lampLeftMargin + lampFlameTopDiff, (int) (imageContainer.getHeight() - lampheight - flameHeight), 0, 0);
        btnFlame.setLayoutParams(flameLayoutParams);

        animSankh = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.shankh_flower_animation);
        mediaPlayerforshankh = MediaPlayer.create(getLifecycleActivity(), R.raw.sankha);

        animBell2 = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.bellanimation);
        mediaPlayerforbell = MediaPlayer.create(getLifecycleActivity(), R.raw.bell);

        animBell = AnimationUtils.loadAnimation(getLifecycleActivity(), R.anim.bellanimation);
        mediaPlayerforbell1 = MediaPlayer.create(getLifecycleActivity(), R.raw.bell);
        cur = 0;

        // The intro runs after 2 s and the first flame frame after 250 ms. Both handlers use the
        // main looper, since process runs from view.post.
        this.handlerItemDisplayWithAnimation();
        this.handlerForFlame();
    }

    /**
     * A call that finds isFlowerClick true clears the flower animations and resets the flag.
     * Otherwise the call paints all 51 flower buttons with the current flower, advances the flower
     * index, and starts a 3.5 s fall for each button along a parabola across the container.
     */
    public void flowerViewAction() {
        int matchPixelForFlower = 0;
        float curY;

        if (isFlowerClick) {
            isFlowerClick = false;

            for (int i = 0; i <= 50; i++) {
                if (flowerAnims[i] != null) {
                    flowerButtons[i].clearAnimation();
                }
            }
        } else {

            for (int i = 0; i <= 50; i++) {
                flowerButtons[i].setBackgroundResource(flowerDrawables[selectedFlowerPos]);
            }

            btnFlower.setBackgroundResource(flowerDrawables[selectedFlowerPos]);

            // Wraps after the seventh entry, so 6 goes back to 0.
            if (selectedFlowerPos == 6) {
                selectedFlowerPos = 0;
            } else {
                selectedFlowerPos++;
            }

            for (int i = 0; i <= 50; i++) {
                if (flowerAnims[i] != null) {
                    flowerButtons[i].clearAnimation();
                }
            }

            btnFlower.startAnimation(animFlower);
            // The lamp's height is kept clear at the bottom, so falling flowers stop above the
            // lamp.
            flowerMaxX = (int) (imageContainer.getWidth() - flowerwidth);
            flowerMaxY = (int) (imageContainer.getHeight() - flowerheight - lampheight);

            for (int i = 0; i <= 50; i++) {
                // Button i falls at x = maxX·i/50. For example, with maxX 1000 index 10 falls at x
                // 200, and index 50 at the right edge.
                if (i < 16 || i > 34) {

                    matchPixelForFlower = flowerMaxX * i / 50;

                    // All in int arithmetic, truncated before it is stored. With maxX 1000 and
                    // maxY 800: x 0 gives 0, x 200 gives -288 + 800 = 512, and x 500 gives 800.
                    // Flowers at the edges stay at the top and those in the middle fall the
                    // furthest.
                    curY = ((-flowerMaxY) * (matchPixelForFlower - (flowerMaxX / 2)) * (matchPixelForFlower - (flowerMaxX / 2)) * 4) / (flowerMaxX * flowerMaxX) + flowerMaxY;

                    flowerAnims[i] = new TranslateAnimation(Animation.ABSOLUTE, matchPixelForFlower, Animation.ABSOLUTE, matchPixelForFlower,
                            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, curY);

                    flowerAnims[i].setDuration(3500);

                    flowerButtons[i].startAnimation(flowerAnims[i]);

                    flowerAnims[i].setFillAfter(true);
                    flowerButtons[i].setVisibility(View.VISIBLE);
                }

                // Even indexes run the same fall again but end GONE. Together with the block
                // above, odd indexes below 16 or above 34 end VISIBLE (16 flowers), all even
                // indexes end GONE, and odd indexes 17 to 33 keep their earlier visibility.
                if (i % 2 == 0) {
                    matchPixelForFlower = flowerMaxX * i / 50;

                    curY = ((-flowerMaxY) * (matchPixelForFlower - (flowerMaxX / 2)) * (matchPixelForFlower - (flowerMaxX / 2)) * 4) / (flowerMaxX * flowerMaxX) + flowerMaxY;

                    flowerAnims[i] = new TranslateAnimation(Animation.ABSOLUTE, matchPixelForFlower, Animation.ABSOLUTE, matchPixelForFlower,
                            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, curY);

                    flowerAnims[i].setDuration(3500);

                    flowerButtons[i].startAnimation(flowerAnims[i]);

                    flowerAnims[i].setFillAfter(true);
                    flowerButtons[i].setVisibility(View.GONE);
                }

            }
        }
    }

    public void aartiViewAction() {

        // The first call starts the flame and the next one stops and hides it. Both branches set
        // the lamp background and hide btnforFlame.
        if (isAartiClick) {
            btnforLamp.setBackgroundResource(R.drawable.divado_click);
            btnforFlame.setVisibility(View.GONE);
            imgFlame.clearAnimation();
            imgFlamDefault.clearAnimation();
            imgFlame.setVisibility(View.GONE);
            imgFlamDefault.setVisibility(View.GONE);
            isAartiClick = false;
        } else {
            btnforLamp.setBackgroundResource(R.drawable.divado_click);
            btnforFlame.setVisibility(View.GONE);
            // A MyAnimation built for imgFlamDefault with 150. It repeats without end, with a
            // linear 6 s cycle.
            MyAnimation myAnimation = new MyAnimation(imgFlamDefault, 150);
            myAnimation.setAnimationListener(new AartiAnimationListener());
            myAnimation.setDuration(6000);
            myAnimation.setStartOffset(-10);
            myAnimation.setFillAfter(true);
            myAnimation.setFillEnabled(true);
            myAnimation.setRepeatCount(Animation.INFINITE);
            myAnimation.setRepeatMode(Animation.RESTART);
            myAnimation.setInterpolator(new LinearInterpolator());
            // One animation object drives both flame images, so they move together. setAnimation
            // lets it begin when the views are next drawn, after they become visible below.
            imgFlame.setAnimation(myAnimation);
            imgFlamDefault.setAnimation(myAnimation);
            imgFlame.setVisibility(View.VISIBLE);
            imgFlamDefault.setVisibility(View.VISIBLE);

            isAartiClick = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnforLamp:
                this.aartiViewAction();
                break;
            case R.id.btnFlower:
                if (isFlowerAnimating) {
                    isFlowerAnimating = false;
                    dropAnimationView.startAnimation();
                } else {
                    isFlowerAnimating = true;
                    dropAnimationView.stopAnimation();
                }

                break;
            case R.id.btnBellIcon1:
                // Both bells play the same loaded sound. Each bell has its own animation object,
                // so both can swing at once.
                btnBellIcon1.startAnimation(animBell2);
                soundManager.play(bellResID);
                break;
            case R.id.btnBellIcon:
                btnBellIcon.startAnimation(animBell);
                soundManager.play(bellResID);
                break;
            case R.id.btnSankh:
                if (isShankhClick) {
                    isShankhClick = false;
                    btnSankh.clearAnimation();
                    // pause rather than stop keeps the player prepared, so the next tap resumes
                    // from where it paused.
                    mediaPlayerforshankh.pause();
                } else {
                    btnSankh.startAnimation(animSankh);
                    mediaPlayerforshankh.start();
                    isShankhClick = true;
                }

                break;
        }
    }

    /**
     * Field initialisers run before the constructor body, so this array exists before
     * initializeFlowerButtons fills it.
     */
    private Button[] flowerButtons = new Button[51];
    
    /**
     * Set as the listener of the flame animation; all of its callbacks are empty.
     */
    class AartiAnimationListener implements Animation.AnimationListener {
        AartiAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Starts the flame loop. FlameFrameRunnable reposts itself every 100 ms until onDestroyView
     * clears the handler.
     */
    public void handlerForFlame() {
        flameHandler = new Handler();
        flameHandler.postDelayed(new FlameFrameRunnable(), 250);
    }

    /**
     * Runs the intro slide once, 2 s after process.
     */
    public void handlerItemDisplayWithAnimation() {
        itemDisplayHandler = new Handler();
        itemDisplayHandler.postDelayed(new IntroAnimationRunnable(), 2000);
    }

    class IntroAnimationRunnable implements Runnable {
        IntroAnimationRunnable() {
        }

        @Override
        public void run() {
            // Each of the four buttons slides 50 px in from one side to its place over 500 ms.
            // Fill-after holds the final offset, which is zero.
            animBellVisibility = new TranslateAnimation(-50f, 0f, 0f, 0f);
            animBellVisibility.setDuration(500);
            animBellVisibility.setInterpolator(new AccelerateDecelerateInterpolator());
            btnBellIcon.startAnimation(animBellVisibility);
            animBellVisibility.setFillEnabled(true);
            animBellVisibility.setFillAfter(true);

            animBellVisibility2 = new TranslateAnimation(50f, 0f, 0f, 0f);
            animBellVisibility2.setDuration(500);
            animBellVisibility2.setInterpolator(new AccelerateDecelerateInterpolator());
            btnBellIcon1.startAnimation(animBellVisibility2);
            animBellVisibility2.setFillEnabled(true);
            animBellVisibility2.setFillAfter(true);

            TranslateAnimation animSankhVisibilty = new TranslateAnimation(-50f, 0f, 0f, 0f);
            animSankhVisibilty.setDuration(500);
            animSankhVisibilty.setInterpolator(new AccelerateDecelerateInterpolator());
            btnSankh.startAnimation(animSankhVisibilty);
            animSankhVisibilty.setFillEnabled(true);
            animSankhVisibilty.setFillAfter(true);

            TranslateAnimation animFlowerVisibility = new TranslateAnimation(50f, 0f, 0f, 0f);
            animFlowerVisibility.setDuration(500);
            animFlowerVisibility.setInterpolator(new AccelerateDecelerateInterpolator());
            btnFlower.startAnimation(animFlowerVisibility);
            animFlowerVisibility.setFillEnabled(true);
            animFlowerVisibility.setFillAfter(true);

            // Made visible after their slides have started, so they appear already moving in.
            btnBellIcon.setVisibility(View.VISIBLE);
            btnBellIcon1.setVisibility(View.VISIBLE);
            btnFlower.setVisibility(View.VISIBLE);
            btnSankh.setVisibility(View.VISIBLE);
        }
    }

    class FlameFrameRunnable implements Runnable {
        FlameFrameRunnable() {
        }

        @Override
        public void run() {
            // Rescheduled first, so the loop keeps a 100 ms pace and runs until the handler's
            // callbacks are removed.
            flameHandler.postDelayed(this, 100);

            btnforFlame.setBackgroundResource(flameDrawables[flameFrame]);
            btnFlame.setBackgroundResource(flameDrawables[flameFrame]);
            imgFlame.setBackgroundResource(flameDrawables[flameFrame]);

            // After frame 5 the index becomes 6 and is reset to 0 straight away, so it never goes
            // past the six frames.
            if (flameFrame < 6) {
                flameFrame++;
            }

            if (flameFrame == 6) {
                flameFrame = 0;
            }
        }
    }

    /**
     * Counts one bead: it vibrates if enabled, raises the bead and total counts, checks for a
     * finished mala, and then replays the counter animations.
     */
    private void countMala() {

        // The extra vibration on completion depends on eachBeadSetting, which is read from the
        // "chkboxmalabead" key.
        malaBeadSetting = Utility.getSharedKey("chkboxeachbead", getLifecycleActivity());
        eachBeadSetting = Utility.getSharedKey("chkboxmalabead", getLifecycleActivity());
        // The per-bead vibration is on unless "vibrate" has been saved as false.
        if (prefs.getBoolean("vibrate", true)) {
            Vibrator vibrator = (Vibrator) getLifecycleActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
        }

        // Both counts rise on every bead; the total only goes back to 0 when a completion dialog's
        // OK is pressed.
        beadCount = beadCount + 1;
        totalCount = totalCount + 1;

        totalCountText.setText(totalCount.toString());
        countText.setText(beadCount.toString());

        if (!TextUtils.isEmpty(beadTarget)) {
            // Completion fires only on exact equality. beadCount resets and malaCount rises at once,
            // before the user presses OK.
            if (beadCount == Integer.parseInt(beadTarget)) {
                if (eachBeadSetting.equalsIgnoreCase("true")) {
                    Vibrator vibrator = (Vibrator) getLifecycleActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                builder.setMessage("Mala is completed.");
                builder.setPositiveButton("OK", new MalaCompleteListenerWithTarget());
                builder.show();
                beadCount = 0;
                malaCount++;
            }
        } else {
            // Without a custom target a mala is 108 beads. The swipe that takes beadCount from 107
            // to 108 shows the dialog and sets beadCount back to 0.
            if (beadCount == 108) {
                if (eachBeadSetting.equalsIgnoreCase("true")) {
                    Vibrator vibrator = (Vibrator) getLifecycleActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                builder.setMessage("Mala is completed.");
                builder.setPositiveButton("OK", new MalaCompleteListener());
                builder.show();
                beadCount = 0;
                malaCount++;
            }
        }

        // After a completion this shows the raised mala count.
        malaCountText.setText(malaCount.toString());

        // A single fade-in animation is shared by all five message images, so they fade together.
        // The first image is also forced visible.
        messageImage.setVisibility(View.VISIBLE);
        messageImage.startAnimation(fadeInAnim);
        messageImage1.startAnimation(fadeInAnim);
        messageImage2.startAnimation(fadeInAnim);
        messageImage3.startAnimation(fadeInAnim);
        messageImage4.startAnimation(fadeInAnim);
        countText.startAnimation(blinkAnim);


    }

    /**
     * OK after a 108-bead mala clears the total and the mala count. The text views keep the old
     * numbers until the next bead: after a third mala they still show 3 and 324, and the next bead
     * then shows 0 and 1. Closing the dialog with back skips this listener and keeps the counts.
     */
    class MalaCompleteListener implements DialogInterface.OnClickListener {
        MalaCompleteListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            totalCount = 0;
            malaCount = 0;
            dialog.dismiss();
        }
    }

    /**
     * The same reset, used when a custom beadTarget ended the mala.
     */
    class MalaCompleteListenerWithTarget implements DialogInterface.OnClickListener {
        MalaCompleteListenerWithTarget() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            totalCount = 0;
            malaCount = 0;
            dialog.dismiss();
        }
    }


    /**
     * The fade-in and blink animations report here, and nothing is done with them.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onPause() {
        // The counts are kept for the next visit.
        prefsEditor.putString("aartiCount", beadCount.toString()).putString("aartiMalaCount", malaCount.toString())
                .putString("aartiTotalCount", totalCount.toString()).commit();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The flame loop and the intro stop, and the players and sounds made for the view are
        // released.
        if (flameHandler != null) {
            flameHandler.removeCallbacksAndMessages(null);
            itemDisplayHandler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayerforshankh != null) {
            mediaPlayerforshankh.release();
            mediaPlayerforbell.release();
            mediaPlayerforbell1.release();
        }
        // soundManager is created in init, so it exists whenever a view was created.
        soundManager.release();
        super.onDestroyView();
    }
}
