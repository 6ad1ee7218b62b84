/*
 * Builds a layered picture inside mainframe: a background image in bitmpbg, the main photo in
 * imgcrop, a second gallery photo in glrygirl, and any number of stickers and text images stacked
 * on top. Asset folders are listed into path lists that back horizontal list adapters, and picking
 * an item decodes that asset and adds a sticker view centred in mainframe. onClick opens one
 * picker panel at a time by hiding the others, and also handles flipping, filters, opacity and
 * saving. Sticker touch callbacks and taps on mainframe clear selection borders, so none are drawn
 * when save renders mainframe into a bitmap. A successful JPEG write shows an interstitial, and
 * its callback opens ShareActivity; the static bitmaps carry images between this screen and the
 * crop step.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoEditor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AppManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.Effects;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.FrameAdapter;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.MultiTouchListener;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.ShareActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.StickerNewAdapter;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.StickerNewArtAdapter;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame.HorizontalListView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame.ShortSeekBar;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.NewStickerView.MyAppComponentmodel;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.NewStickerView.MyAppStickerView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.R;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Splashexit10.TokanData.Glob;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.StartActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.DemoStickerView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.StickerAdapter;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.StickerImageView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.TextActivity;

/**
 * Serves as the click handler for every toolbar and category button registered in Bind and
 * clickmethod, and as the touch callback target of each MyAppStickerView added to mainframe.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener, MyAppStickerView.TouchEventListener {
    public static boolean radiobtn;
    /**
     * Last background bitmap decoded from the "bg" assets. Being static, it stays reachable after
     * this activity instance is gone.
     */
    public static Bitmap btmfrmbg;
    public static Bitmap finalbitmap;
    /**
     * Bitmap of the photo picked from the gallery. It is set before CropImgActivity1 starts and
     * read back into glrygirl when that request returns.
     */
    public static Bitmap photogirl;
    public static int idgirl;
    public RadioButton crop_img;
    public ImageView ibbrighhtness;
    public TextView smiley;
    public TextView couple, love, text, Art, frontfacegirl, backfacegirl;
    public LinearLayout sticker_option;
    /**
     * Sticker view most recently reported by onTouchDown or onEdit. onTouchDown compares against
     * it to tell a new selection from a repeat touch on the same sticker.
     */
    public View tempstickerview;

    /**
     * Decoded sticker bitmaps: the first from the front list, the second from the back list, the
     * third from whichever category (text, art, heart, couple, smiley) was picked last.
     */
    public Bitmap btnfinalsticker, btnfinalsticker2, btnfinalsticker3;
    public HorizontalListView girl_stricker;
    public LinearLayout girls_str;
    public ImageView ibEffects;
    private LinearLayout effects_scroll;
    public LinearLayout radio_button;
    public FrameLayout main_frame;
    private HorizontalListView allstrlist;
    /**
     * Ids given to StickerImageView instances by ADDSticker and addtext. removeBorder looks each
     * id up in mainframe; MyAppStickerView stickers are not listed here and are handled by
     * removeImageViewControll.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();
    ImageView bitmpbg;
    ImageView stickerbtn;
    ImageView glrygirl;
    ImageView setgirlfc;
    ImageView fback;
    ImageView imgcrop;
    private LinearLayout ll_frame_opacity_seekbar;
    private HorizontalListView bglistview;
    private ArrayList<String> backgroundList;
    private RadioButton img1;
    private RadioButton img2;
    private RadioButton img3;
    /**
     * Composition surface: every sticker and text image is added here, and save renders exactly
     * this view into the output bitmap.
     */
    private FrameLayout mainframe;
    LinearLayout strlist;
    private ImageView bgbtn;
    private ImageView imgflip;
    private ImageView save;
    private ImageView str1;
    private ImageView str2;
    private ImageView stickers;
    private ImageView btmpgirl;
    private ImageView textbtn;
    private Dialog dialog;
    private Animation zoomOutScale;
    private Animation slide_up;
    private Animation slide_down;
    private StickerImageView sticker;
    private int view_id;
    /**
     * Bitmap of the most recent pick; it is handed both to the StickerImageView and to the
     * component model that the placed MyAppStickerView draws.
     */
    private Bitmap stickerid;
    /**
     * Request codes that tell onActivityResult which result arrived; the text screen uses the
     * literal 5 instead.
     */
    private static final int GIRL_PICK = 111;
    private static final int GIRL_CROP = 112;

    /**
     * Asset paths of the form folder/name. Each list is replaced by a new object when its folder
     * is listed again, so the adapter and click handler built right after a listing read the same
     * list.
     */
    public ArrayList<String> frontStickerPaths = new ArrayList<>();
    public ArrayList<String> backStickerPaths = new ArrayList<>();
    public ArrayList<String> categoryStickerPaths = new ArrayList<>();

    /**
     * Screen size in pixels, captured once in onCreate.
     */
    static int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Loads an interstitial in advance so it can be shown right after a successful save.
        AppManage.getInstance(EditActivity.this).loadintertialads(EditActivity.this, AppManage.ADMOB_I1, "");

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        Bind();
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        // Shows the photo held by StartActivity.photo as the editable main image.
        imgcrop = findViewById(R.id.imgcrop);
        imgcrop.setImageBitmap(StartActivity.photo);

        // Tapping the photo attaches a MultiTouchListener so later gestures act on it. Sticker
        // pickers and sticker touch callbacks set the listener back to null, so the user taps the
        // photo again to regain that control.
        imgcrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgcrop.setOnTouchListener(new MultiTouchListener());


            }
        });
        // Looked up here rather than in Bind; the pick handlers below and onActivityResult all
        // rely on it being set.
        glrygirl = findViewById(R.id.glrygirl);

        clickmethod();

        // Fills frontStickerPaths before the adapter is built from it; reversing these two lines
        // would give the adapter an empty list.
        listFrontStickers("stikerlist");
        StickerAdapter stickerAdapter = new StickerAdapter(EditActivity.this, frontStickerPaths);
        girl_stricker.setAdapter(stickerAdapter);
        girl_stricker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker closes before the asset is read, so it stays closed even when loading
                // fails.
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);
                AssetManager assetManager = getAssets();
                InputStream istr = null;
                try {
                    istr = assetManager.open(frontStickerPaths.get(position));
                    // BitmapFactory.decodeStream yields null for data it cannot decode; the result
                    // is passed on unchanged to both sticker views.
                    btnfinalsticker = BitmapFactory.decodeStream(istr);
                    istr.close();
                    // The sticker field is refreshed here, but the view placed on mainframe is the
                    // MyAppStickerView built below.
                    sticker = new StickerImageView(EditActivity.this, onTouchSticker);

                    stickerid = btnfinalsticker;
                    sticker.setImageBitmap(stickerid);


                    MyAppComponentmodel componentModel = new MyAppComponentmodel();


                    // Centres a 140 dp square: the left edge is half the frame width minus 70 dp.
                    // For a 1080 px wide frame at density 3, 70 dp is 210 px, so X is 540 - 210 =
                    // 330 and the 420 px width spans 330 to 750, centred on 540.
                    componentModel.setPOS_X(mainframe.getWidth() / 2 - dpToPx(EditActivity.this, 70));
                    componentModel.setPOS_Y(mainframe.getHeight() / 2 - dpToPx(EditActivity.this, 70));
                    componentModel.setWIDTH(dpToPx(EditActivity.this, 140));
                    componentModel.setHEIGHT(dpToPx(EditActivity.this, 140));
                    componentModel.setROTATION(0);
                    // The component model carries the bitmap itself, so no resource id is needed.
                    componentModel.setRES_ID(0);

                    componentModel.setBITMAP(stickerid);
                    // "white" is the colour type that visibleIs tests for.
                    componentModel.setCOLORTYPE("white");
                    componentModel.setTYPE("STICKER");

                    MyAppStickerView appComponentView = new MyAppStickerView(EditActivity.this);
                    appComponentView.setComponentInfo(componentModel);
                    // Added as the last child, so it draws above everything already in mainframe.
                    mainframe.addView(appComponentView);

                    // Registers this activity so onTouchDown, onTouchUp, onEdit and onDelete
                    // receive events from the new sticker.
                    appComponentView.setOnTouchCallbackListener(EditActivity.this);
                    // A new sticker starts out showing its border, as if selected.
                    appComponentView.setBorderVisibility(true);

                    // A front sticker hides the second-photo controls; the back-sticker handler in
                    // onClick shows glrygirl and imgflip instead.
                    strlist.setVisibility(View.GONE);
                    setgirlfc.setVisibility(View.GONE);
                    glrygirl.setVisibility(View.GONE);
                    imgflip.setVisibility(View.GONE);

                } catch (IOException e) {
                    // A missing or unreadable asset is only logged; the picker is already hidden,
                    // so nothing is added.
                    e.printStackTrace();
                }


            }
        });

        bglistview = findViewById(R.id.bglistview);
        // Builds backgroundList before the adapter on the next line wraps it.
        bglist("bg");
        // FrameAdapter draws the same list that the click handler indexes by position, so position
        // n opens the nth listed background.
        bglistview.setAdapter(new FrameAdapter(backgroundList, EditActivity.this));
        bglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assetManager = getAssets();
                InputStream istr = null;
                // Hidden before loading so the panel closes even when the asset cannot be opened.
                bglistview.setVisibility(View.GONE);

                try {
                    istr = assetManager.open(backgroundList.get(position));
                    btmfrmbg = BitmapFactory.decodeStream(istr);
                    istr.close();
                    // Replaces the background shown behind the rest of the composition.
                    bitmpbg.setImageBitmap(btmfrmbg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Maps seek bar progress to the photo's alpha at one hundredth per step: progress 45 gives
     * 0.45 and progress 100 gives 1.0, fully opaque.
     */
    ShortSeekBar shortSeekBar = new ShortSeekBar() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Guards against a progress event arriving before onCreate has looked up imgcrop.
            if (imgcrop != null) {
                float transparency = progress * 0.01f;
                imgcrop.setAlpha(transparency);
            }
        }
    };
    /**
     * Passed to every StickerImageView; touching one hides the control handles of all
     * StickerImageView stickers tracked in stickerviewId.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Lists one asset folder into categoryStickerPaths. A new list object is created, so an
     * adapter built from an earlier category keeps its own old list.
     */
    private void listCategoryStickers(String parentFolder) {
        categoryStickerPaths = new ArrayList<>();
        categoryStickerPaths.clear();
        AssetManager assetManager = getResources().getAssets();
        try {
            // AssetManager.list returns bare names, so each is prefixed with the folder to form a
            // path that AssetManager.open accepts. A null result or an IOException leaves the list
            // empty.
            String[] childArray = assetManager.list(parentFolder);
            if (childArray != null) {
                for (int i = 0; i < childArray.length; i++) {
                    categoryStickerPaths.add(parentFolder + "/" + childArray[i]);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Places btnfinalsticker on mainframe as a StickerImageView with a random positive id, records
     * the id so removeBorder can find the view, and shows its controls when clicked.
     */
    private void ADDSticker() {

        sticker = new StickerImageView(EditActivity.this, onTouchSticker);
        sticker.setImageBitmap(btnfinalsticker);
        Random random = new Random();
        view_id = random.nextInt();
        // turn a negative random id into its positive counterpart
        if (view_id < 0) {
            view_id = -view_id;
        }

        // The id is recorded so removeBorder can find this view again through
        // mainframe.findViewById.
        sticker.setId(view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the sticker field when clicked, so it acts on whichever StickerImageView
                // that field holds at that moment.
                sticker.setControlItemsHidden(false);
            }
        });
        mainframe.addView(sticker);

    }

    /**
     * Same listing pattern as listFrontStickers, filling backStickerPaths for the back-view
     * picker.
     */
    private void listBackStickers(String parentFolder) {

        backStickerPaths = new ArrayList<>();
        backStickerPaths.clear();
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] childArray = assetManager.list(parentFolder);
            if (childArray != null) {
                for (int i = 0; i < childArray.length; i++) {
                    backStickerPaths.add(parentFolder + "/" + childArray[i]);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the "bg" asset folder into backgroundList; the background picker indexes it by
     * position.
     */
    private void bglist(String parentFolder) {
        // A fresh list each call; the adapter set in onCreate keeps a reference to this object.
        backgroundList = new ArrayList<>();
        backgroundList.clear();
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] childArray = assetManager.list(parentFolder);
            if (childArray != null) {
                for (int i = 0; i < childArray.length; i++) {
                    backgroundList.add(parentFolder + "/" + childArray[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the views, attaches listeners and renders the filter previews. Everything used
     * later by clickmethod and onClick is assigned here, so it must run before either.
     */
    private void Bind() {
        fback = findViewById(R.id.fback);
        fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, which just calls the framework
                // behaviour.
                onBackPressed();
            }
        });
        girls_str = findViewById(R.id.girls_str);
        frontfacegirl = findViewById(R.id.frontfacegirl);
        frontfacegirl.setOnClickListener(this);

        backfacegirl = findViewById(R.id.backfacegirl);
        backfacegirl.setOnClickListener(this);

        girl_stricker = findViewById(R.id.girl_stricker);
        main_frame = findViewById(R.id.main_frame);
        radio_button = findViewById(R.id.radio_button);

        crop_img = findViewById(R.id.crop_img);
        crop_img.setOnClickListener(this);

        stickers = findViewById(R.id.stickers);

        strlist = findViewById(R.id.strlist);
        btmpgirl = findViewById(R.id.btmpgirl);

        bgbtn = findViewById(R.id.bgbtn);
        bitmpbg = findViewById(R.id.bitmpbg);

        mainframe = findViewById(R.id.mainframe);
        // Tapping empty space in the composition deselects everything. Two calls are needed
        // because MyAppStickerView borders and StickerImageView controls are hidden by different
        // methods.
        mainframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImageViewControll();

                removeBorder();

            }
        });

        allstrlist = findViewById(R.id.allstrlist);

        str2 = findViewById(R.id.str2);
        str1 = findViewById(R.id.str1);

        stickerbtn = findViewById(R.id.stickerbtn);
        setgirlfc = findViewById(R.id.setgirlfc);
        save = findViewById(R.id.save);

        textbtn = findViewById(R.id.textbtn);
        imgflip = findViewById(R.id.imgflip);

        // Needs no field set beforehand; it looks up each effect button by id itself.
        initEffectsScroll();
        ibEffects = findViewById(R.id.ibEffects);
        ibEffects.setOnClickListener(this);
        effects_scroll = findViewById(R.id.effects_scroll);
        // Routed to the iv_effect_cross case of onClick, which closes the filter panel.
        findViewById(R.id.iv_effect_cross).setOnClickListener(this);

        ibbrighhtness = findViewById(R.id.ibbrighhtness);
        ibbrighhtness.setOnClickListener(this);
        ll_frame_opacity_seekbar = findViewById(R.id.ll_frame_opacity_seekbar);
        SeekBar sbFrameOpacity = findViewById(R.id.sbFrameOpacity);
        // shortSeekBar is an instance field initialised before onCreate runs, so it is already
        // non-null here.
        sbFrameOpacity.setOnSeekBarChangeListener(shortSeekBar);

        sticker_option = findViewById(R.id.sticker_option);

        // The five category buttons below all open allstrlist; each fills it from its own asset
        // folder in onClick.
        text=findViewById(R.id.text);
        text.setOnClickListener(this);

        love = findViewById(R.id.love);
        love.setOnClickListener(this);

        couple =findViewById(R.id.couple);
        couple.setOnClickListener(this);

        Art =findViewById(R.id.Art);
        Art.setOnClickListener(this);

        smiley = findViewById(R.id.smiley);
        smiley.setOnClickListener(this);

    }


    /**
     * Registers this activity as click listener on toolbar views; relies on Bind having assigned
     * them first.
     */
    private void clickmethod() {
        strlist.setOnClickListener(this);
        stickers.setOnClickListener(this);

        bgbtn.setOnClickListener(this);
        str1.setOnClickListener(this);
        str2.setOnClickListener(this);
        setgirlfc.setOnClickListener(this);
        stickerbtn.setOnClickListener(this);
        textbtn.setOnClickListener(this);
        save.setOnClickListener(this);
        imgflip.setOnClickListener(this);


    }

    /**
     * Lists one asset folder into frontStickerPaths, replacing the list object so a new adapter
     * can wrap it.
     */
    private void listFrontStickers(String parentFolder) {

        frontStickerPaths = new ArrayList<>();
        frontStickerPaths.clear();
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] childArray = assetManager.list(parentFolder);
            if (childArray != null) {
                for (int i = 0; i < childArray.length; i++) {
                    frontStickerPaths.add(parentFolder + "/" + childArray[i]);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the control handles of each StickerImageView whose id was recorded. findViewById
     * returns null for ids no longer in mainframe, and the instanceof check skips those.
     */
    private void removeBorder() {

        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = mainframe.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.stickers:


                // Stops the photo from taking gestures while a sticker is chosen.
                imgcrop.setOnTouchListener(null);
                girls_str.startAnimation(slide_up);
                girls_str.setVisibility(View.VISIBLE);
                girl_stricker.setVisibility(View.VISIBLE);
                bglistview.setVisibility(View.GONE);
                allstrlist.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                sticker_option.setVisibility(View.GONE);
                break;

            case R.id.bgbtn:

                bglistview.setVisibility(View.VISIBLE);
                // Unlike the sticker case, the animation is set on the view rather than started
                // directly.
                bglistview.setAnimation(slide_up);
                strlist.setVisibility(View.GONE);
                allstrlist.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);
                sticker_option.setVisibility(View.GONE);
                break;
            case R.id.crop_img:
                // Gives touch gestures back to the main photo.
                imgcrop.setOnTouchListener(new MultiTouchListener());
                break;


            // Highlights the front tab and relists its folder, then sets a new adapter and click
            // handler. The handler matches the one set in onCreate but also detaches touch from
            // imgcrop.
            case R.id.frontfacegirl:
                girl_stricker.setVisibility(View.VISIBLE);
                frontfacegirl.setBackgroundResource(R.drawable.boarder);
                backfacegirl.setBackgroundResource(R.drawable.boarder_change);
                listFrontStickers("stikerlist");
                girl_stricker.setAdapter(new StickerAdapter(EditActivity.this, frontStickerPaths));
                girl_stricker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imgcrop.setOnTouchListener(null);
                        girls_str.setVisibility(View.GONE);
                        girl_stricker.setVisibility(View.GONE);

                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(frontStickerPaths.get(position));
                            btnfinalsticker = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(EditActivity.this, onTouchSticker);
                            stickerid = btnfinalsticker;
                            sticker.setImageBitmap(stickerid);



                            MyAppComponentmodel componentModel = new MyAppComponentmodel();


                            componentModel.setPOS_X(mainframe.getWidth() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setPOS_Y(mainframe.getHeight() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setWIDTH(dpToPx(EditActivity.this, 140));
                            componentModel.setHEIGHT(dpToPx(EditActivity.this, 140));
                            componentModel.setROTATION(0);
                            componentModel.setRES_ID(0);

                            componentModel.setBITMAP(stickerid);
                            componentModel.setCOLORTYPE("white");
                            componentModel.setTYPE("STICKER");

                            MyAppStickerView appComponentView = new MyAppStickerView(EditActivity.this);
                            appComponentView.setComponentInfo(componentModel);
                            mainframe.addView(appComponentView);

                            appComponentView.setOnTouchCallbackListener(EditActivity.this);
                            appComponentView.setBorderVisibility(true);

                            strlist.setVisibility(View.GONE);
                            setgirlfc.setVisibility(View.GONE);
                            glrygirl.setVisibility(View.GONE);
                            imgflip.setVisibility(View.GONE);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case R.id.setgirlfc:
                // The gallery result arrives in onActivityResult under GIRL_PICK.
                openGallery();
                bglistview.setVisibility(View.GONE);

                break;

            // str1 and str2 only close the open panels.
            case R.id.str2:
               effects_scroll.setVisibility(View.GONE);
                bglistview.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);
                sticker_option.setVisibility(View.GONE);
                break;


            case R.id.str1:
                effects_scroll.setVisibility(View.GONE);
                bglistview.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);
                sticker_option.setVisibility(View.GONE);
                break;


            // Opens TextActivity for a result under request code 5; onActivityResult turns a
            // successful result into a text sticker.
            case R.id.textbtn:
                bglistview.setVisibility(View.GONE);
                allstrlist.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);
                sticker_option.setVisibility(View.GONE);
                Intent intent = new Intent(EditActivity.this, TextActivity.class);
                startActivityForResult(intent, 5);

                break;

            // Category cases (text, Art, love, couple, smiley) share one flow: show allstrlist and
            // sticker_option, list the category's folder, and set an adapter and click handler
            // that add the picked sticker centred in mainframe.
            case R.id.text:

                allstrlist.setVisibility(View.VISIBLE);

                sticker_option.setVisibility(View.VISIBLE);
                bglistview.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);

                // Looks up the same view Bind already assigned to allstrlist.
                allstrlist = findViewById(R.id.allstrlist);

                // Category buttons share allstrlist and categoryStickerPaths. Each press replaces
                // the list and adapter, so clicks always read the category shown most recently.
                listCategoryStickers("textstr");

                allstrlist.setAdapter(new StickerNewAdapter(categoryStickerPaths, EditActivity.this));
                allstrlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sticker_option.setVisibility(View.GONE);
                        allstrlist.setVisibility(View.GONE);
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(categoryStickerPaths.get(position));
                            // All five categories write to btnfinalsticker3, so it holds the last
                            // category sticker picked.
                            btnfinalsticker3 = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(EditActivity.this, onTouchSticker);
                            stickerid = btnfinalsticker3;
                            sticker.setImageBitmap(stickerid);


                            MyAppComponentmodel componentModel = new MyAppComponentmodel();


                            componentModel.setPOS_X(mainframe.getWidth() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setPOS_Y(mainframe.getHeight() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setWIDTH(dpToPx(EditActivity.this, 140));
                            componentModel.setHEIGHT(dpToPx(EditActivity.this, 140));
                            componentModel.setROTATION(0);
                            componentModel.setRES_ID(0);

                            componentModel.setBITMAP(stickerid);
                            componentModel.setCOLORTYPE("white");
                            componentModel.setTYPE("STICKER");

                            MyAppStickerView appComponentView = new MyAppStickerView(EditActivity.this);
                            appComponentView.setComponentInfo(componentModel);
                            mainframe.addView(appComponentView);

                            appComponentView.setOnTouchCallbackListener(EditActivity.this);
                            appComponentView.setBorderVisibility(true);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
                break;



            // Same flow as the text category, reading the "art" folder through
            // StickerNewArtAdapter instead of StickerNewAdapter.
            case R.id.Art:
                allstrlist.setVisibility(View.VISIBLE);

                sticker_option.setVisibility(View.VISIBLE);
                bglistview.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);

                allstrlist = findViewById(R.id.allstrlist);

                listCategoryStickers("art");

                allstrlist.setAdapter(new StickerNewArtAdapter(categoryStickerPaths, EditActivity.this));
                allstrlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sticker_option.setVisibility(View.GONE);
                        allstrlist.setVisibility(View.GONE);
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(categoryStickerPaths.get(position));
                            btnfinalsticker3 = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(EditActivity.this, onTouchSticker);
                            stickerid = btnfinalsticker3;
                            sticker.setImageBitmap(stickerid);


                            MyAppComponentmodel componentModel = new MyAppComponentmodel();


                            componentModel.setPOS_X(mainframe.getWidth() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setPOS_Y(mainframe.getHeight() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setWIDTH(dpToPx(EditActivity.this, 140));
                            componentModel.setHEIGHT(dpToPx(EditActivity.this, 140));
                            componentModel.setROTATION(0);
                            componentModel.setRES_ID(0);

                            componentModel.setBITMAP(stickerid);
                            componentModel.setCOLORTYPE("white");
                            componentModel.setTYPE("STICKER");

                            MyAppStickerView appComponentView = new MyAppStickerView(EditActivity.this);
                            appComponentView.setComponentInfo(componentModel);
                            mainframe.addView(appComponentView);

                            appComponentView.setOnTouchCallbackListener(EditActivity.this);
                            appComponentView.setBorderVisibility(true);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
                break;
            // Same flow, reading the "heart" folder.
            case R.id.love:

                allstrlist.setVisibility(View.VISIBLE);
                sticker_option.setVisibility(View.VISIBLE);
                bglistview.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);

                allstrlist = findViewById(R.id.allstrlist);

                listCategoryStickers("heart");

                allstrlist.setAdapter(new StickerNewAdapter(categoryStickerPaths, EditActivity.this));
                allstrlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sticker_option.setVisibility(View.GONE);
                        allstrlist.setVisibility(View.GONE);
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(categoryStickerPaths.get(position));
                            btnfinalsticker3 = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(EditActivity.this, onTouchSticker);
                            stickerid = btnfinalsticker3;
                            sticker.setImageBitmap(stickerid);


                            MyAppComponentmodel componentModel = new MyAppComponentmodel();


                            componentModel.setPOS_X(mainframe.getWidth() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setPOS_Y(mainframe.getHeight() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setWIDTH(dpToPx(EditActivity.this, 140));
                            componentModel.setHEIGHT(dpToPx(EditActivity.this, 140));
                            componentModel.setROTATION(0);
                            componentModel.setRES_ID(0);

                            componentModel.setBITMAP(stickerid);
                            componentModel.setCOLORTYPE("white");
                            componentModel.setTYPE("STICKER");

                            MyAppStickerView appComponentView = new MyAppStickerView(EditActivity.this);
                            appComponentView.setComponentInfo(componentModel);
                            mainframe.addView(appComponentView);

                            appComponentView.setOnTouchCallbackListener(EditActivity.this);
                            appComponentView.setBorderVisibility(true);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
                break;
            // Same flow, reading the "couple" folder.
            case R.id.couple:
                allstrlist.setVisibility(View.VISIBLE);

                sticker_option.setVisibility(View.VISIBLE);
                bglistview.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);

                allstrlist = findViewById(R.id.allstrlist);

                listCategoryStickers("couple");

                allstrlist.setAdapter(new StickerNewAdapter(categoryStickerPaths, EditActivity.this));
                allstrlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sticker_option.setVisibility(View.GONE);
                        allstrlist.setVisibility(View.GONE);
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(categoryStickerPaths.get(position));
                            btnfinalsticker3 = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(EditActivity.this, onTouchSticker);
                            stickerid = btnfinalsticker3;
                            sticker.setImageBitmap(stickerid);


                            MyAppComponentmodel componentModel = new MyAppComponentmodel();


                            componentModel.setPOS_X(mainframe.getWidth() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setPOS_Y(mainframe.getHeight() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setWIDTH(dpToPx(EditActivity.this, 140));
                            componentModel.setHEIGHT(dpToPx(EditActivity.this, 140));
                            componentModel.setROTATION(0);
                            componentModel.setRES_ID(0);

                            componentModel.setBITMAP(stickerid);
                            componentModel.setCOLORTYPE("white");
                            componentModel.setTYPE("STICKER");

                            MyAppStickerView appComponentView = new MyAppStickerView(EditActivity.this);
                            appComponentView.setComponentInfo(componentModel);
                            mainframe.addView(appComponentView);

                            appComponentView.setOnTouchCallbackListener(EditActivity.this);
                            appComponentView.setBorderVisibility(true);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
                break;


            // Same flow, reading the "smiley" folder.
            case R.id.smiley:

                allstrlist.setVisibility(View.VISIBLE);

                sticker_option.setVisibility(View.VISIBLE);
                bglistview.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);

                allstrlist = findViewById(R.id.allstrlist);

                listCategoryStickers("smiley");

                allstrlist.setAdapter(new StickerNewAdapter(categoryStickerPaths, EditActivity.this));
                allstrlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        sticker_option.setVisibility(View.GONE);
                        allstrlist.setVisibility(View.GONE);
                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            istr = assetManager.open(categoryStickerPaths.get(position));
                            btnfinalsticker3 = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(EditActivity.this, onTouchSticker);
                            stickerid = btnfinalsticker3;
                            sticker.setImageBitmap(stickerid);


                            MyAppComponentmodel componentModel = new MyAppComponentmodel();


                            componentModel.setPOS_X(mainframe.getWidth() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setPOS_Y(mainframe.getHeight() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setWIDTH(dpToPx(EditActivity.this, 140));
                            componentModel.setHEIGHT(dpToPx(EditActivity.this, 140));
                            componentModel.setROTATION(0);
                            componentModel.setRES_ID(0);

                            componentModel.setBITMAP(stickerid);
                            componentModel.setCOLORTYPE("white");
                            componentModel.setTYPE("STICKER");

                            MyAppStickerView appComponentView = new MyAppStickerView(EditActivity.this);
                            appComponentView.setComponentInfo(componentModel);
                            mainframe.addView(appComponentView);

                            appComponentView.setOnTouchCallbackListener(EditActivity.this);
                            appComponentView.setBorderVisibility(true);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
                break;

            // Mirrors whatever bitmap imgcrop shows right now, so two taps give back the original
            // orientation. The cast relies on the drawable being a BitmapDrawable, which
            // setImageBitmap provides.
            case R.id.imgflip:

                strlist.setVisibility(View.GONE);
                setgirlfc.setVisibility(View.GONE);
                bglistview.setVisibility(View.GONE);
                allstrlist.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);
                sticker_option.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                imgcrop.setImageBitmap(flipImage(((BitmapDrawable) imgcrop.getDrawable()).getBitmap()));


                break;


            case R.id.ibEffects:
                // Toggles the filter panel; the other panels are closed either way.
                if (effects_scroll.getVisibility() == View.GONE) {
                    effects_scroll.setVisibility(View.VISIBLE);
                } else {
                    effects_scroll.setVisibility(View.GONE);
                }
                bglistview.setVisibility(View.GONE);
                allstrlist.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);

                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);
                sticker_option.setVisibility(View.GONE);
                break;
            // Shows the opacity seek bar that drives shortSeekBar.
            case R.id.ibbrighhtness:
                bglistview.setVisibility(View.GONE);
                allstrlist.setVisibility(View.GONE);
                setgirlfc.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.VISIBLE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);
                sticker_option.setVisibility(View.GONE);
                break;

            case R.id.iv_effect_cross:
                effects_scroll.setVisibility(View.GONE);
                break;

            // Borders and panels are cleared first so selection frames do not appear in the saved
            // image. Then mainframe is rendered into Glob.bmpFinalSave, where other screens can
            // read it, and written to storage.
            case R.id.save:
                removeImageViewControll();
                removeBorder();
                radio_button.setVisibility(View.GONE);
                bglistview.setVisibility(View.GONE);
                allstrlist.setVisibility(View.GONE);
                setgirlfc.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                ll_frame_opacity_seekbar.setVisibility(View.GONE);
                girls_str.setVisibility(View.GONE);
                girl_stricker.setVisibility(View.GONE);
                sticker_option.setVisibility(View.GONE);
                Glob.bmpFinalSave = getbitmap(mainframe);


                // A failed write stops here: saveImage has already shown an error toast, and
                // neither the ad nor the share screen appears.
                if (!saveImage(Glob.bmpFinalSave)) break;


                // ShareActivity starts from the ad callback rather than directly, so it opens
                // after the interstitial flow finishes.
                AppManage.getInstance(EditActivity.this).show_INTERSTIAL(EditActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        Intent in = new Intent(EditActivity.this, ShareActivity.class);
                        startActivity(in);
                    }
                });

                break;

            // Highlights the back tab and lists "stikerlist2". A pick here adds the sticker and,
            // unlike the front tab, makes glrygirl and imgflip visible.
            case R.id.backfacegirl:
                girl_stricker.setVisibility(View.VISIBLE);
                backfacegirl.setBackgroundResource(R.drawable.boarder);
                frontfacegirl.setBackgroundResource(R.drawable.boarder_change);

                listBackStickers("stikerlist2");
                girl_stricker.setAdapter(new StickerAdapter(EditActivity.this, backStickerPaths));

                girl_stricker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imgcrop.setOnTouchListener(null);

                        girls_str.setVisibility(View.GONE);
                        girl_stricker.setVisibility(View.GONE);

                        AssetManager assetManager = getAssets();
                        InputStream istr = null;
                        try {
                            // Indexes backStickerPaths, which was rebuilt just before this handler
                            // was created.
                            istr = assetManager.open(backStickerPaths.get(position));
                            btnfinalsticker2 = BitmapFactory.decodeStream(istr);
                            istr.close();
                            sticker = new StickerImageView(EditActivity.this, onTouchSticker);

                            stickerid = btnfinalsticker2;
                            sticker.setImageBitmap(stickerid);




                            MyAppComponentmodel componentModel = new MyAppComponentmodel();


                            componentModel.setPOS_X(mainframe.getWidth() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setPOS_Y(mainframe.getHeight() / 2 - dpToPx(EditActivity.this, 70));
                            componentModel.setWIDTH(dpToPx(EditActivity.this, 140));
                            componentModel.setHEIGHT(dpToPx(EditActivity.this, 140));
                            componentModel.setROTATION(0);
                            componentModel.setRES_ID(0);

                            componentModel.setBITMAP(stickerid);
                            componentModel.setCOLORTYPE("white");
                            componentModel.setTYPE("STICKER");

                            MyAppStickerView appComponentView = new MyAppStickerView(EditActivity.this);
                            appComponentView.setComponentInfo(componentModel);
                            mainframe.addView(appComponentView);

                            appComponentView.setOnTouchCallbackListener(EditActivity.this);
                            appComponentView.setBorderVisibility(true);

                            strlist.setVisibility(View.GONE);
                            setgirlfc.setVisibility(View.GONE);
                            // The flip button and second photo are shown after a back sticker, the
                            // reverse of the front-sticker handler.
                            imgflip.setVisibility(View.VISIBLE);
                            glrygirl.setVisibility(View.VISIBLE);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
                break;

            default:
                break;


        }
    }

    /**
     * Renders each filter onto its preview button, shifted by one: effect1 shows applyEffectNone,
     * effect2 shows applyEffect1, and so on up to effect23 with applyEffect22.
     */
    private void initEffectsScroll() {
        Effects.applyEffectNone((ImageButton) findViewById(R.id.effect1));
        Effects.applyEffect1((ImageButton) findViewById(R.id.effect2));
        Effects.applyEffect2((ImageButton) findViewById(R.id.effect3));
        Effects.applyEffect3((ImageButton) findViewById(R.id.effect4));
        Effects.applyEffect4((ImageButton) findViewById(R.id.effect5));
        Effects.applyEffect5((ImageButton) findViewById(R.id.effect6));
        Effects.applyEffect6((ImageButton) findViewById(R.id.effect7));
        Effects.applyEffect7((ImageButton) findViewById(R.id.effect8));
        Effects.applyEffect8((ImageButton) findViewById(R.id.effect9));
        Effects.applyEffect9((ImageButton) findViewById(R.id.effect10));
        Effects.applyEffect10((ImageButton) findViewById(R.id.effect11));
        Effects.applyEffect11((ImageButton) findViewById(R.id.effect12));
        Effects.applyEffect12((ImageButton) findViewById(R.id.effect13));
        Effects.applyEffect13((ImageButton) findViewById(R.id.effect14));
        Effects.applyEffect14((ImageButton) findViewById(R.id.effect15));
        Effects.applyEffect15((ImageButton) findViewById(R.id.effect16));
        Effects.applyEffect16((ImageButton) findViewById(R.id.effect17));
        Effects.applyEffect17((ImageButton) findViewById(R.id.effect18));
        Effects.applyEffect18((ImageButton) findViewById(R.id.effect19));
        Effects.applyEffect19((ImageButton) findViewById(R.id.effect20));
        Effects.applyEffect20((ImageButton) findViewById(R.id.effect21));
        Effects.applyEffect21((ImageButton) findViewById(R.id.effect22));
        Effects.applyEffect22((ImageButton) findViewById(R.id.effect23));

    }

    /**
     * Applies the filter named by the view's tag to the main photo. The tag must be a String
     * holding an integer, or parseInt throws; for example tag "3" calls applyEffect3, the same
     * filter shown on preview button effect4. Tags outside 0 to 22 change nothing.
     */
    public void effectClick(View view) {

        int tag = Integer.parseInt((String) view.getTag());

        if (imgcrop != null) {

            if (tag == 0) {
                Effects.applyEffectNone(imgcrop);
            } else if (tag == 1) {
                Effects.applyEffect1(imgcrop);
            } else if (tag == 2) {
                Effects.applyEffect2(imgcrop);
            } else if (tag == 3) {
                Effects.applyEffect3(imgcrop);
            } else if (tag == 4) {
                Effects.applyEffect4(imgcrop);
            } else if (tag == 5) {
                Effects.applyEffect5(imgcrop);
            } else if (tag == 6) {
                Effects.applyEffect6(imgcrop);
            } else if (tag == 7) {
                Effects.applyEffect7(imgcrop);
            } else if (tag == 8) {
                Effects.applyEffect8(imgcrop);
            } else if (tag == 9) {
                Effects.applyEffect9(imgcrop);
            } else if (tag == 10) {
                Effects.applyEffect10(imgcrop);
            } else if (tag == 11) {
                Effects.applyEffect11(imgcrop);
            } else if (tag == 12) {
                Effects.applyEffect12(imgcrop);
            } else if (tag == 13) {
                Effects.applyEffect13(imgcrop);
            } else if (tag == 14) {
                Effects.applyEffect14(imgcrop);
            } else if (tag == 15) {
                Effects.applyEffect15(imgcrop);
            } else if (tag == 16) {
                Effects.applyEffect16(imgcrop);
            } else if (tag == 17) {
                Effects.applyEffect17(imgcrop);
            } else if (tag == 18) {
                Effects.applyEffect18(imgcrop);
            } else if (tag == 19) {
                Effects.applyEffect19(imgcrop);
            } else if (tag == 20) {
                Effects.applyEffect20(imgcrop);
            } else if (tag == 21) {
                Effects.applyEffect21(imgcrop);
            } else if (tag == 22) {
                Effects.applyEffect22(imgcrop);
            }
        }
    }

    /**
     * preScale(-1, 1) mirrors around the vertical axis. createBitmap returns a new bitmap of the
     * same width and height, with filtering turned on for the transform.
     */
    private Bitmap flipImage(Bitmap src) {
        strlist.setVisibility(View.GONE);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     * Asks the system picker for an image from external media; the choice returns under GIRL_PICK.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GIRL_PICK);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GIRL_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri imguri = data.getData();
            try {


                // Decodes the full-size image from the content resolver; an IOException is turned
                // into a toast below.
                photogirl = MediaStore.Images.Media.getBitmap(getContentResolver(), imguri);
                Intent in = new Intent(EditActivity.this, CropImgActivity1.class);

                startActivityForResult(in, GIRL_CROP);

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image could not be opened", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for any result code, so a cancelled crop still shows whatever bitmap photogirl
        // holds.
        if (requestCode == GIRL_CROP) {
            glrygirl.setImageBitmap(EditActivity.photogirl);
        }
        // Runs only when TextActivity was finished with Done, which sets finalBitmapText.
        if (requestCode == 5 && resultCode == RESULT_OK) addtext();

    }

    /**
     * Same as ADDSticker, but the bitmap comes from TextActivity.finalBitmapText, set by the text
     * screen before it returns.
     */
    private void addtext() {
        sticker = new StickerImageView(EditActivity.this, onTouchSticker);
        sticker.setImageBitmap(TextActivity.finalBitmapText);
        Random random = new Random();
        view_id = random.nextInt();
        // turn a negative random id into its positive counterpart
        if (view_id < 0) {
            view_id = -view_id;
        }

        sticker.setId(view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker.setControlItemsHidden(false);
            }
        });
        mainframe.addView(sticker);

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into Glob.Edit_Folder_name under external
     * storage, named by a year-month-day_hour-minute-second stamp. Two saves within the same
     * second share a name, and the second overwrites the first. Returns true after the write; on
     * any exception it returns false after showing a toast.
     */
    private boolean saveImage(final Bitmap bitmap) {

        Log.v("TAG", "saveImageInCache is called");

        File directory = Environment.getExternalStorageDirectory();

        File myDir = new File(directory.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws and the method returns false.
        myDir.mkdirs();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date now = new Date();
        String fileName = formatter.format(now) + ".jpeg";

        File file = new File(myDir, fileName);
        file.renameTo(file);

        String url = "file://" + directory.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;
        // Holds the plain path for other screens until the scanner callback replaces it with the
        // path it reports.
        Glob._url = directory.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;
        Log.d("cache uri=", url);

        // try-with-resources closes the stream even if compress or flush throws.
        try (OutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Asks the media scanner to index the new file so it appears in galleries; scanFile
            // and the second broadcast below repeat the request.
            sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

            MediaScannerConnection.scanFile(EditActivity.this, new String[]{Glob._url}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Glob._url = path;
                    Glob.testuri = uri;

                }
            });

            sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Renders the view at its current size into an ARGB_8888 bitmap, four bytes per pixel: a 1080
     * x 1500 frame takes 1080 * 1500 * 4 = 6,480,000 bytes. A zero width or height makes
     * createBitmap throw.
     */
    private Bitmap getbitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onEdit(View v, String value) {
        if (value.equals("gone")) {

            if (v != tempstickerview) {

                tempstickerview = v;
            }

        } else {
            visibleIs();
            imgcrop.setOnTouchListener(null);
        }
    }

    @Override
    public void onTouchDown(View v) {

        if (v != tempstickerview) {
            removeImageViewControll();

            imgcrop.setOnTouchListener(null);
            tempstickerview = v;
        }
    }

    @Override
    public void onTouchUp(View v) {
        visibleIs();
        imgcrop.setOnTouchListener(null);
    }

    @Override
    public void onDelete() {

    }


    /**
     * Converts using the system display density: at density 2.75, 70 dp gives 192.5, which the
     * cast truncates to 192 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    private void visibleIs() {
        if (tempstickerview instanceof MyAppStickerView) {
            if (((MyAppStickerView) tempstickerview).getColorType().equals("white")) {

            }
        }
    }

    /**
     * Hides the border of each MyAppStickerView that is a direct child of mainframe.
     * StickerImageView children are skipped here; removeBorder handles them.
     */
    public void removeImageViewControll() {
        int count = mainframe.getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = mainframe.getChildAt(i);

            if (child instanceof MyAppStickerView) {
                ((MyAppStickerView) child).setBorderVisibility(false);
            }
        }

    }



}
