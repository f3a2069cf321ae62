/*
 * Shows which unlock method is active and lets the user switch to the other. refreshSelection
 * reads the stored unlock type and shows and animates either the pattern check icon (type 2) or
 * the PIN icon (any other value). It runs when the screen is created and again whenever a result
 * comes back. Tapping one of the two option rows opens the matching setup screen and closes this
 * one.
 */
package com.fentarex.privacysecurity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.util.AppSettings;

public class SettingUnlockPatternActivity extends SherlockActivity implements
      OnClickListener {
   private ImageView patternIcon;

   private ImageView pinIcon;

   /**
    * Only type 2 selects the pattern icon. Type 1, or any other stored value, falls through to the
    * PIN icon, so exactly one icon is visible after each call.
    */
   private void refreshSelection() {
      int unlockType = AppSettings.getInstance(getApplicationContext())
            .getUnlockType();
      if (unlockType == 2) {
         patternIcon.setVisibility(View.VISIBLE);
         pinIcon.setVisibility(View.GONE);
         playAnimation(patternIcon);
      } else {
         patternIcon.setVisibility(View.GONE);
         pinIcon.setVisibility(View.VISIBLE);
         playAnimation(pinIcon);
      }
   }

   /**
    * A new Animation is loaded from R.anim.m on every call, so each refresh plays the animation
    * from its start.
    */
   private void playAnimation(View v) {
      Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
            R.anim.m);
      v.startAnimation(anim);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      refreshSelection();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      // The ea row opens the PIN picker with request code 2 and the e9 row opens the pattern
      // picker with request code 1. Both branches finish this screen right after launching.
      case R.id.ea:
         Intent intent = new Intent();
         intent.setClass(SettingUnlockPatternActivity.this,
               PickNumberActivity.class);
         startActivityForResult(intent, 2);
         finish();
         break;
      case R.id.e9:
         Intent intent1 = new Intent();
         intent1.setClass(SettingUnlockPatternActivity.this,
               PickPatternActivity.class);
         startActivityForResult(intent1, 1);
         finish();
         break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.az);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setBackgroundDrawable(
            new ColorDrawable(getResources().getColor(R.color.k)));
      this.getSupportActionBar().setTitle("");
      patternIcon = (ImageView) findViewById(R.id.e_);
      pinIcon = (ImageView) findViewById(R.id.eb);
      findViewById(R.id.ea).setOnClickListener(this);
      findViewById(R.id.e9).setOnClickListener(this);
      refreshSelection();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         finish();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }
}
