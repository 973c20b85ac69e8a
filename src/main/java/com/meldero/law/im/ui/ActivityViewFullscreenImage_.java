package com.meldero.law.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.meldero.law.R;

/**
 * Subclass of ActivityViewFullscreenImage that reads the image extras, binds the image and the
 * tap on the screen after the layout is set, then runs afterViews.
 */
public final class ActivityViewFullscreenImage_ extends ActivityViewFullscreenImage
{

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_fullscreen_image);
  }

  private void init_(Bundle savedInstanceState) {
    injectExtras_();
  }

  private void afterSetContentView_() {
    this.imageFullscreen = ((MatrixImageView) findViewById(R.id.img_fullscreen));
    {
      View view = findViewById(R.id.layout_fullscreen);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onImageClick(view);
          }
        });
      }
    }
    afterViews();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    afterSetContentView_();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    afterSetContentView_();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    afterSetContentView_();
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  /**
   * A missing key leaves the field unchanged; a value of the wrong type is logged and the field
   * keeps its value.
   */
  private void injectExtras_() {
    Intent intent_ = getIntent();
    Bundle extras_ = intent_.getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(EXTRA_FULL_IMAGE_PATH)) {
        try {
          fullImagePath = ((String) extras_.get(EXTRA_FULL_IMAGE_PATH));
        } catch (ClassCastException e) {
          Log.e("ActivityViewFullscreenImage_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
      if (extras_.containsKey("extra_show_head_photo")) {
        try {
          showHeadPhoto = ((Boolean) extras_.get("extra_show_head_photo"));
        } catch (ClassCastException e) {
          Log.e("ActivityViewFullscreenImage_", "Could not cast extra to expected type, the field is left to its default value", e);
        }
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public IntentBuilder_(Context context) {
      context_ = context;
      intent_ = new Intent(context, ActivityViewFullscreenImage_.class);
    }

    public Intent get() {
      return intent_;
    }

    public IntentBuilder_ flags(int flags) {
      intent_.setFlags(flags);
      return this;
    }

    public void start() {
      context_.startActivity(intent_);
    }

    public void startForResult(int requestCode) {
      if (context_ instanceof Activity) {
        ((Activity) context_).startActivityForResult(intent_, requestCode);
      } else {
        context_.startActivity(intent_);
      }
    }

    public ActivityViewFullscreenImage_.IntentBuilder_ fullImagePath(String fullImagePath) {
      intent_.putExtra(EXTRA_FULL_IMAGE_PATH, fullImagePath);
      return this;
    }

    public ActivityViewFullscreenImage_.IntentBuilder_ showHeadPhoto(boolean showHeadPhoto) {
      intent_.putExtra("extra_show_head_photo", showHeadPhoto);
      return this;
    }

  }

}
