/*
 * Runs the editing screen: the user's picture sits in a hole in a frame image, stickers and text
 * are layered on top, and the result is saved as a JPEG before a sharing screen opens. The frame
 * bitmap comes first from FrameSelectActivity.bmpback and later from an asset picked in the frame
 * list. Shortly after start and after each frame pick, ImageLocationTask renders ivMainPic and
 * scans it for fully transparent pixels on a background thread, storing the hole as
 * transparentRect. addIcon then builds a pair of views fitted to that hole, and selectedView and
 * ivChildPicture track the pair through gallery, crop, delete, opacity and effect actions, while
 * stickers and text go straight into rl_content with random ids kept in stickerviewId. The Next
 * button draws rl_content into Glob.bmpFinalSave, writes it to external storage and opens
 * ShareActivity from an interstitial ad callback.
 */
package dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GirlFriendPhotoFrame;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AppManage;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.Effects;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.FrameAdapter;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.MultiTouchListener;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.ShareActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.CommanActivity.StickerNewAdapter;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.DialogUtils;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.GestureListener;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.ImageFilePath;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.R;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.SelectionListener;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Splashexit10.TokanData.Glob;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.DemoStickerView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.StickerImageView;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.Text.TextActivity;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.ViewState;
import dorlenor.touchbar.girlfriendphotoeditor.girlfriend.ViewUtil;

/**
 * The toolbar buttons come through onClick here, while the gallery button uses photoClickListener
 * and the frame and sticker lists use their own item click listeners.
 */
public class MainActivity_Edit extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built in onCreate with a GestureListener and fed only by the touch listener that addIcon
     * sets on the picture view.
     */
    GestureDetector gestureDetector;

    private RelativeLayout rl_content;
    private HorizontalListView hlv_backg, hlv_sticker;
    private ImageButton ibEffects;

    private ImageView ibFrames;
    private ImageView ibStickers;
    private ImageView ibText;
    public ImageView fback;

    private LinearLayout llFrameOpacitySeekbar;

    private LinearLayout effects_scroll;

    public boolean changes;
    public ImageButton ibflip;
    public int galleryImageType;
    private ImageView ivMainPic;
    ImageButton ibGallery;
    private boolean portrait;

    /**
     * Hole in the current frame, in the coordinates of the rendered ivMainPic; null until the
     * first ImageLocationTask has run, so addIcon falls back to a 150 by 150 box.
     */
    public TransparentRect transparentRect;
    RelativeLayout rlIconsContainer;
    private RelativeLayout rlIconsContainerOverlay;
    /**
     * Overlay view of the picture pair, set when addIcon builds a pair and cleared only by
     * deleteImageView. Deselecting removes just the red border, so a non-null value means a
     * picture is present; the gallery button and ImageLocationTask both rely on that.
     */
    View selectedView = null;

    /**
     * Picture view under the frame. While it is null, addIcon builds a new pair, and effects and
     * opacity changes do nothing.
     */
    ImageView ivChildPicture;
    private String imagePath;
    ImageView imageView;
    private StickerImageView sticker;
    private int view_id;


    /**
     * Maps seek bar progress to the picture's alpha at 0.01 per step, so progress 100 gives 1.0
     * and 50 gives 0.5; with no picture the change is ignored.
     */
    ShortSeekBar shortSeekBar = new ShortSeekBar() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (ivChildPicture != null) {
                ivChildPicture.setAlpha(progress * 0.01f);
                changes = true;
            }
        }
    };

    private ArrayList<String> frameList;
    private ArrayList<String> stickerList;
    private Bitmap stickerid;

    boolean tapped;
    private Bitmap imgbgbitmap;
    private ImageLocationTask imageLocationTask;
    /**
     * True while rlIconsContainer is unmirrored; ibflip toggles it.
     */
    private boolean flagForFlip = true;

    /**
     * The gallery button does two jobs: with no picture it opens the picker, and once a picture
     * exists (its icon then shows cancel) it deletes the picture pair.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == R.id.ibGallery) {
                if (selectedView == null) {
                    galleryClick();
                } else {
                    deleteImageView();
                }
            }
        }
    };

    /**
     * Request code 144 brings the chosen image back to onActivityResult, which sends it on to the
     * square crop.
     */
    private void galleryClick() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 144);



    }

    /**
     * Ids of every sticker and text view added to rl_content, kept so removeBorder can find them
     * again; ids are only ever added to this list.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();

    /**
     * When a sticker reports a touch, the controls on all stickers are hidden through
     * removeBorder.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Wraps the bitmap that TextActivity left in its static field into a new sticker with a random
     * positive id and adds it to rl_content.
     */
    private void addtext() {
        sticker = new StickerImageView(this, onTouchSticker);
        sticker.setImageBitmap(TextActivity.finalBitmapText);
        Random random = new Random();
        // A negative id is negated; Integer.MIN_VALUE overflows and stays negative. Random ids
        // are not checked for collisions with existing ids.
        view_id = random.nextInt();
        if (this.view_id < 0) {
            this.view_id = -view_id;
        }
        sticker.setId(this.view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker.setControlItemsHidden(false);
            }
        });

        // addView appends the sticker as the last child, so it draws above what rl_content already
        // holds.
        rl_content.addView(sticker);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 133 returns from TextActivity. The text bitmap is read from
        // TextActivity.finalBitmapText and not from the result Intent, and it is added only when
        // the text screen was finished with Done.
        if (requestCode == 133 && resultCode == RESULT_OK) {
            addtext();
        }
        // The picked image is not placed directly: it goes through a 1:1 crop, and only the crop
        // result reaches addIcon.
        if (requestCode == 144) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // The result of this getBitmap call is discarded. If the Uri cannot be
                        // opened, the IOException skips the crop step and says so.
                        MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        // Starting the crop from this activity makes its result return here under
                        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(data.getData())
                                .setAspectRatio(1, 1)
                                .start(this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image could not be opened", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped file is decoded to a full bitmap and handed to addIcon, which either
                // swaps it into the existing picture view or builds a new pair.
                actionOnCropComplete(BitmapFactory.decodeFile(ImageFilePath.getPath(this, result.getUri())));
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getApplicationContext(), "Crop failed: " + result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Switching the gallery icon to cancel matches selectedView now being set, so the next tap on
     * that button deletes the picture.
     */
    public void actionOnCropComplete(Bitmap crop_bitmap) {
        addIcon(crop_bitmap);
        ibGallery.setImageResource(R.drawable.cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_edit);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // Preloads the interstitial that the Next button shows before ShareActivity opens.
        AppManage.getInstance(this).loadintertialads(this, AppManage.ADMOB_I1, "");
        gestureDetector = new GestureDetector(this, new GestureListener());


        bindingview();

    }


    /**
     * Looks up the views, fills the frame and sticker lists from assets and wires every listener;
     * it also adds the picture passed in through extra_image_path before any frame hole is known.
     */
    private void bindingview() {
        rl_content = findViewById(R.id.rl_content);
        imagePath = getIntent().getStringExtra("extra_image_path");

        ibGallery = findViewById(R.id.ibGallery);
        rlIconsContainer= findViewById(R.id.rlIconsContainer);
        rlIconsContainerOverlay = findViewById(R.id.rlIconsContainerOverLay);



        // Returning false lets the container go on handling the touch; the listener fires for
        // touches that reach the container, so tapping there clears the picture's red border.
        rlIconsContainer.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                deselectCurrentView();
                return false;
            }
        });

        // Touches that reach rl_content likewise hide the controls on every sticker without
        // consuming the event.
        rl_content.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                removeBorder();
                return false;
            }
        });

        ivMainPic = findViewById(R.id.ivMainPic);
        // The first frame is the static bitmap left by FrameSelectActivity, not an entry from the
        // asset list.
        ivMainPic.setImageBitmap(FrameSelectActivity.bmpback);


        findViewById(R.id.ibGallery).setOnClickListener(photoClickListener);
        ((SeekBar) findViewById(R.id.sbFrameOpacity)).setOnSeekBarChangeListener(shortSeekBar);


        // The hole scan waits 500 ms so that ivMainPic has been laid out. Until it finishes, the
        // picture added just below sits in the 150 by 150 default box; the task then rebuilds it
        // fitted to the hole.
        ivMainPic.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageLocationTask = new ImageLocationTask();
                imageLocationTask.execute();
            }
        }, 500);


        llFrameOpacitySeekbar = findViewById(R.id.ll_frame_opacity_seekbar);

        // decodeFile returns null when the path cannot be read, and the pair is then built around
        // a null bitmap.
        addIcon(BitmapFactory.decodeFile(imagePath));
        ibText = findViewById(R.id.ibText);
        ibText.setOnClickListener(this);
        this.ibStickers = findViewById(R.id.ibStickers);
        ibStickers.setOnClickListener(this);

        hlv_sticker = findViewById(R.id.hlv_sticker);

        // Stickers come from the commanstr asset folder; positions in stickerList match adapter
        // positions, which the item click below relies on.
        listStickers("commanstr");
        StickerNewAdapter stickerAdapter = new StickerNewAdapter(stickerList, this);
        hlv_sticker.setAdapter(stickerAdapter);


        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assetManager = getAssets();

                try {
                    // Each tap decodes the asset again and adds a new sticker; a missing asset
                    // only logs the IOException.
                    InputStream inputStream = assetManager.open(stickerList.get(position));
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();

                    sticker = new StickerImageView(MainActivity_Edit.this, onTouchSticker);
                    stickerid = bitmap;
                    sticker.setImageBitmap(stickerid);
                    Random random = new Random();
                    view_id = random.nextInt();

                    if (MainActivity_Edit.this.view_id < 0) {
                        MainActivity_Edit.this.view_id = -view_id;
                    }
                    sticker.setId(view_id);
                    stickerviewId.add(view_id);

                    sticker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sticker.setControlItemsHidden(false);
                        }
                    });
                    rl_content.addView(sticker);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        this.ibFrames = findViewById(R.id.ibFrames);
        ibFrames.setOnClickListener(this);
        this.hlv_backg = findViewById(R.id.hlv_backg);


        // Frames come from the girlfriendframe asset folder; each entry carries the folder prefix
        // so assetManager.open can use it directly.
        listframe("girlfriendframe");
        FrameAdapter frameAdapter = new FrameAdapter(frameList, this);
        hlv_backg.setAdapter(frameAdapter);


        hlv_backg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assetManager = getAssets();
                try {
                    InputStream inputStream = assetManager.open(frameList.get(position));

                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // Only the frame image changes here; the picture is refitted once the task
                    // below recomputes the hole.
                    ivMainPic.setImageBitmap(bitmap);

                    // deselectCurrentView keeps selectedView set, so the task still finds the
                    // picture and rebuilds it for the new frame.
                    if (selectedView != null) deselectCurrentView();
                    hlv_backg.setVisibility(View.GONE);


                    imageLocationTask = new ImageLocationTask();
                    imageLocationTask.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        this.effects_scroll = findViewById(R.id.effects_scroll);
        this.ibEffects = findViewById(R.id.ibEffects);
        ibEffects.setOnClickListener(this);
        this.ibflip = findViewById(R.id.ibflip);
        ibflip.setOnClickListener(this);
        initEffectsScroll();
        findViewById(R.id.iv_effect_cross).setOnClickListener(this);
        findViewById(R.id.ibNext).setOnClickListener(this);
        findViewById(R.id.ibbrighhtness).setOnClickListener(this);
        this.fback = findViewById(R.id.fback);
        fback.setOnClickListener(this);
    }

    /**
     * Fills frameList with paths of the form folder/name in the order AssetManager.list returns
     * them; if listing throws, the loop never runs and the adapter gets an empty list.
     */
    private void listframe(String type) {
        frameList = new ArrayList<>();
        frameList.clear();
        AssetManager assets = getResources().getAssets();

        try {
            String[] list = assets.list(type);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    frameList.add(type + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks each recorded id up under rl_content; ids whose view is gone or is not a
     * StickerImageView are skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = this.rl_content.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Fills stickerList in the same way listframe fills frameList.
     */
    private void listStickers(String type) {
        stickerList = new ArrayList<>();
        stickerList.clear();
        AssetManager assets = getResources().getAssets();

        try {
            String[] list = assets.list(type);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    stickerList.add(type + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fback:
                onBackPressed();
                break;
            case R.id.ibEffects:
                if (effects_scroll.getVisibility() == View.GONE) {
                    effects_scroll.setVisibility(View.VISIBLE);
                    // deselectView also hides the opacity bar, which the lines below hide again
                    // anyway.
                    deselectCurrentView();
                } else {
                    effects_scroll.setVisibility(View.GONE);
                }
                hlv_backg.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                return;

            case R.id.ibFrames:
                if (hlv_backg.getVisibility() == View.GONE) {
                    hlv_backg.setVisibility(View.VISIBLE);
                } else {
                    hlv_backg.setVisibility(View.GONE);
                }

                hlv_sticker.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                return;

            case R.id.ibNext:


                // Sticker controls and the picture's red outline are cleared, and all panels
                // hidden, before rl_content is drawn, so none of them are left showing in the
                // capture.
                removeBorder();
                deselectCurrentView();

                llFrameOpacitySeekbar.setVisibility(View.GONE);
                hlv_backg.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);


                // The capture stays in Glob.bmpFinalSave for later screens; if writing the file
                // fails, the case ends here and ShareActivity is not opened.
                Glob.bmpFinalSave = getbitmap(rl_content);
                if (!saveImage(Glob.bmpFinalSave)) break;
                // ShareActivity starts from the ad callback, so moving to the next screen waits
                // until the ad manager calls back.
                AppManage.getInstance(this).show_INTERSTIAL(this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(MainActivity_Edit.this, ShareActivity.class));
                    }
                });

                break;

            case R.id.ibStickers:
                if (hlv_sticker.getVisibility() == View.GONE) {
                    hlv_sticker.setVisibility(View.VISIBLE);
                } else {
                    hlv_sticker.setVisibility(View.GONE);
                }
                hlv_backg.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                return;
            case R.id.ibText:
                llFrameOpacitySeekbar.setVisibility(View.GONE);
                hlv_backg.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                startActivityForResult(new Intent(this, TextActivity.class), 133);
                return;

            case R.id.ibbrighhtness:
                hlv_backg.setVisibility(View.GONE);
                hlv_sticker.setVisibility(View.GONE);
                effects_scroll.setVisibility(View.GONE);
                llFrameOpacitySeekbar.setVisibility(View.VISIBLE);
                return;

            case R.id.ibflip:
                // A rotationY of 180 mirrors rlIconsContainer and what it holds, including the
                // picture view; 360 looks the same as 0 and undoes the mirror. The overlay
                // container and the stickers in rl_content do not turn.
                if (flagForFlip) {
                    rlIconsContainer.setRotationY(180.0f);
                    flagForFlip = false;
                    return;
                } else {
                    rlIconsContainer.setRotationY(360.0f);
                    flagForFlip = true;
                    return;
                }


            case R.id.iv_effect_cross:
                effects_scroll.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Renders the view at its current laid-out size into a new ARGB_8888 bitmap; areas the view
     * leaves undrawn stay at 0, which is exactly what the hole scan looks for.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Finds the bounds of the fully transparent pixels in the frame image
    public void calculateTransparentRectSize(Bitmap bitmap) {
        // Each pixel whose whole ARGB value is 0 pulls left and top down to its x and y, and right
        // and bottom down to its distance from the far edge, so the rect spans the smallest to the
        // largest such x and y. For a 100 pixel wide shot with zero pixels from x 20 to 79: left
        // 20, right 100 - 79 = 21, rectWidth 100 - 20 - 21 = 59. With no zero pixel all four keep
        // their start values and the size comes out as -width by -height.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int top = height;
        int bottom = height;
        int left = width;
        int right = width;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) == 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (width - x < right) {
                        right = width - x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (height - y < bottom) {
                        bottom = height - y;
                    }
                }
            }
        }
        int rectWidth = width - left - right;
        int rectHeight = height - top - bottom;
        Log.e("left,top,width,height", left + "," + top + "," + rectWidth + "," + rectHeight);
        this.transparentRect = new TransparentRect(left, top, rectWidth, rectHeight);
    }

    /**
     * With a picture already present, only the bitmap changes, set on rlIconsContainer's first
     * child, so position and size are kept; this relies on the picture view being that container's
     * first child. Otherwise a new pair is built and fitted to transparentRect.
     */
    public void addIcon(Bitmap bitmap) {
        int left = 0;
        int top = 0;

        if (this.ivChildPicture != null) {
            ((ImageView) rlIconsContainer.getChildAt(0)).setImageBitmap(bitmap);
            return;
        } else {
            // Two views share one layout. imageView sits under the frame and shows the picture.
            // overlayView sits in the overlay above the frame and receives touches. Its ViewState
            // points back to imageView through underView.
            final ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final ImageView overlayView = new ImageView(this);
            imageView.setImageBitmap(bitmap);
            imageView.setTag(new ViewState(bitmap, true, false, null));
            overlayView.setTag(new ViewState(bitmap, true, false, imageView));
            // The tag has to be set first, because selectView casts it to ViewState.
            selectView(overlayView);
            final MultiTouchListener multiTouchListener = new MultiTouchListener();
            imageView.setOnTouchListener(multiTouchListener);
            // The overlay's own MultiTouchListener reports downs for selection and forwards every
            // event to the first listener, acting on imageView, so touches on the overlay drive
            // the picture beneath it.
            overlayView.setOnTouchListener(
                    new MultiTouchListener().setSelectionListener(new SelectionListener() {
                        @Override
                        public void onDown(View view) {
                            selectView(view);
                        }

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            multiTouchListener.onTouch(imageView, motionEvent);
                            return false;
                        }
                    }));

            // This replaces the MultiTouchListener set above, since a view holds a single touch
            // listener; the picture still responds through the events the overlay forwards.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Toast.makeText(MainActivity_Edit.this, "ongesture", Toast.LENGTH_SHORT).show();
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });
            selectedView = overlayView;
            // The picture box is 20dp wider than the hole, which leaves 10dp on each side, and 2dp
            // of padding goes inside the box.
            int boxExtra = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getResources().getDisplayMetrics());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources().getDisplayMetrics());
            // Default when no hole is known yet: 150 by 150 pixels, with both margins at minus
            // half of boxExtra.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(150, 150);
            if (this.transparentRect != null) {
                int size;
                // The box is a square on the hole's longer side, centred on the shorter axis.
                // Example: a hole at left 100, top 200, 300 wide and 200 high gives size 300 and
                // top 200 - 50 = 150; at density 2, boxExtra is 40, so the box is 340 square with
                // margins 80 and 130.
                if (this.transparentRect.getWidth() > this.transparentRect.getHeight()) {
                    size = this.transparentRect.getWidth();
                } else {
                    size = this.transparentRect.getHeight();
                }
                int paddedSize = boxExtra + size;
                layoutParams = new RelativeLayout.LayoutParams(paddedSize, paddedSize);
                left = this.transparentRect.getLeft();
                top = this.transparentRect.getTop();
                if (size == this.transparentRect.getWidth()) {
                    top -= (size - this.transparentRect.getHeight()) / 2;
                } else {
                    left -= (size - this.transparentRect.getWidth()) / 2;
                }
            }
            // Half of boxExtra comes off each margin so the extra size spreads evenly around the
            // hole.
            layoutParams.leftMargin = left - (boxExtra / 2);
            layoutParams.topMargin = top - (boxExtra / 2);
            imageView.setPadding(padding, padding, padding, padding);
            rlIconsContainer.addView(imageView, layoutParams);
            // Both views share the same params, so the overlay lies exactly over the picture.
            rlIconsContainerOverlay.addView(overlayView, layoutParams);
            // The picture starts at the current seek bar opacity, which deleteImageView resets to
            // 100.
            imageView.setAlpha(getFrameOpacity() * 0.01f);
            this.ivChildPicture = imageView;
            this.changes = true;
            return;
        }
    }

    private int getFrameOpacity() {
        return ((SeekBar) findViewById(R.id.sbFrameOpacity)).getProgress();
    }

    /**
     * Clears the previous selection first, then marks this view with the red background and its
     * ViewState flag; the opacity bar ends up visible because the deselect hides it before this
     * shows it.
     */
    public void selectView(View view) {
        deselectCurrentView();
        view.setBackgroundResource(R.drawable.bg_rec_red);
        ((ViewState) view.getTag()).selectionState = true;
        this.selectedView = view;
        setllFrameOpacitySeekbarVisibility(true);
    }

    public void deselectCurrentView() {
        deselectView(this.selectedView);
    }

    /**
     * Null is ignored; selectedView keeps pointing at the view, and only its look, its flag and
     * the opacity bar change.
     */
    public void deselectView(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_rec_transparent);
            ((ViewState) view.getTag()).selectionState = false;
            setllFrameOpacitySeekbarVisibility(false);
        }
    }

    /**
     * Recomputes the frame hole and refits the picture in three steps: the screenshot on the UI
     * thread, the pixel scan in the background, and the rebuild of the picture pair back on the UI
     * thread.
     */
    private class ImageLocationTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;
        Bitmap frameShot;

        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = DialogUtils.getProgressDialog(MainActivity_Edit.this);
            // ivMainPic is drawn here on the UI thread; only the pixel scan runs in the background.
            this.frameShot = MainActivity_Edit.this.screenShot(ivMainPic);
            // The dialog is shown only when there is a picture to refit, yet onPostExecute
            // dismisses it in both cases.
            if (MainActivity_Edit.this.selectedView != null) {
                this.progressDialog.show();
            }
        }

        public Void doInBackground(Void... params) {
            // The shot of ivMainPic was taken at its current size, so ivMainPic must already have
            // been laid out with a non-zero size.
            MainActivity_Edit.this.calculateTransparentRectSize(this.frameShot);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            // The rebuild reuses the bitmap stored in the overlay's ViewState. deleteImageView
            // clears ivChildPicture so that addIcon builds a new pair sized to the new hole
            // instead of just swapping the bitmap; it also resets opacity to 100, so an opacity
            // set earlier is not kept.
            if (MainActivity_Edit.this.selectedView != null) {
                Bitmap bitmap = ((ViewState) MainActivity_Edit.this.selectedView.getTag()).bitmap;
                deleteImageView();
                addIcon(bitmap);
                ibGallery.setImageResource(R.drawable.cancel);
            }
        }


    }

    /**
     * Removes both views of the pair, the overlay itself and, through its ViewState, the picture
     * view under it; afterwards the gallery button picks again and opacity returns to 100. With
     * nothing present it only shows a snackbar.
     */
    public void deleteImageView() {
        if (selectedView != null) {
            rlIconsContainer.removeView(((ViewState) selectedView.getTag()).underView);
            rlIconsContainerOverlay.removeView(selectedView);
            this.selectedView = null;
            ibGallery.setImageResource(R.drawable.gallery);
            ivChildPicture = null;
            setllFrameOpacitySeekbarVisibility(false);
            ((SeekBar) findViewById(R.id.sbFrameOpacity)).setProgress(100);
            return;
        }
        ViewUtil.showSnackbar(this, "No view is added!");
    }

    public void setllFrameOpacitySeekbarVisibility(boolean visible) {
        this.llFrameOpacitySeekbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Previews each effect on its own button: effect1 gets applyEffectNone, and effectN gets
     * applyEffect(N-1), so effect23 shows applyEffect22.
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
     * Reads the effect number from the clicked view's String tag and applies it to the picture
     * view: 0 means no effect and 1 to 22 call the matching applyEffect. Other numbers do nothing,
     * a tag that is not a number throws NumberFormatException, and with no picture nothing
     * happens.
     */
    public void effectClick(View view) {
        int parseInt = Integer.parseInt((String) view.getTag());
        if (this.ivChildPicture != null) {
            if (parseInt == 0) {
                Effects.applyEffectNone(this.ivChildPicture);
            } else if (parseInt == 1) {
                Effects.applyEffect1(this.ivChildPicture);
            } else if (parseInt == 2) {
                Effects.applyEffect2(this.ivChildPicture);
            } else if (parseInt == 3) {
                Effects.applyEffect3(this.ivChildPicture);
            } else if (parseInt == 4) {
                Effects.applyEffect4(this.ivChildPicture);
            } else if (parseInt == 5) {
                Effects.applyEffect5(this.ivChildPicture);
            } else if (parseInt == 6) {
                Effects.applyEffect6(this.ivChildPicture);
            } else if (parseInt == 7) {
                Effects.applyEffect7(this.ivChildPicture);
            } else if (parseInt == 8) {
                Effects.applyEffect8(this.ivChildPicture);
            } else if (parseInt == 9) {
                Effects.applyEffect9(this.ivChildPicture);
            } else if (parseInt == 10) {
                Effects.applyEffect10(this.ivChildPicture);
            } else if (parseInt == 11) {
                Effects.applyEffect11(this.ivChildPicture);
            } else if (parseInt == 12) {
                Effects.applyEffect12(this.ivChildPicture);
            } else if (parseInt == 13) {
                Effects.applyEffect13(this.ivChildPicture);
            } else if (parseInt == 14) {
                Effects.applyEffect14(this.ivChildPicture);
            } else if (parseInt == 15) {
                Effects.applyEffect15(this.ivChildPicture);
            } else if (parseInt == 16) {
                Effects.applyEffect16(this.ivChildPicture);
            } else if (parseInt == 17) {
                Effects.applyEffect17(this.ivChildPicture);
            } else if (parseInt == 18) {
                Effects.applyEffect18(this.ivChildPicture);
            } else if (parseInt == 19) {
                Effects.applyEffect19(this.ivChildPicture);
            } else if (parseInt == 20) {
                Effects.applyEffect20(this.ivChildPicture);
            } else if (parseInt == 21) {
                Effects.applyEffect21(this.ivChildPicture);
            } else if (parseInt == 22) {
                Effects.applyEffect22(this.ivChildPicture);
            }
        }
    }

    /**
     * Renders a view the same way screenShot does and is used for the final capture of rl_content;
     * a view with zero width or height makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap getbitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality 100 JPEG, named by the current time, into a
     * Glob.Edit_Folder_name folder under external storage; if anything throws, it shows a toast
     * and returns false.
     */
    private boolean saveImage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File file = new File(externalStorageDirectory.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        file.mkdirs();
        // Names have one-second resolution, so two saves in the same second use the same file and
        // the second overwrites the first.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File imageFile = new File(file, fileName);
        imageFile.renameTo(imageFile);
        String fileUri = "file://" + externalStorageDirectory.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;
        // Glob._url holds the plain path for now; the scan callback may later replace it with the
        // scanner's path and set Glob.testuri.
        Glob._url = externalStorageDirectory.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;
        Log.d("cache uri=", fileUri);
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            // The scan runs asynchronously, so Glob.testuri is set only when onScanCompleted
            // fires, which can be after this method has returned true.
            MediaScannerConnection.scanFile(this, new String[]{Glob._url}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {

                    Glob._url = path;
                    Glob.testuri = uri;
                }
            });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Finishes through the default back handling and then opens FrameSelectActivity again; the
     * fback button also comes here.
     */
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(MainActivity_Edit.this, FrameSelectActivity.class));
    }
}
