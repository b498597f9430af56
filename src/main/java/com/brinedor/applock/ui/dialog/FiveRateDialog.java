/*
 * A rating prompt dialog whose Builder both builds the view and runs a looping star animation on
 * it. create() wires the rate and close buttons, caches the five star images and a hand image, and
 * starts the loop before returning; show() is create() followed by showing the dialog. Animation
 * end callbacks drive the loop: the hand slides in, the stars light one by one, a pause follows,
 * and the cycle starts over for as long as the animating flag stays true. Either button stops the
 * loop, calls its listener and hides the dialog.
 */
package com.brinedor.applock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.applock.R;

public class FiveRateDialog extends Dialog {

	public FiveRateDialog(Context context, int theme) {

		super(context, theme);

	}

	public FiveRateDialog(Context context) {

		super(context);

	}

	public static class Builder {

		private Context context;

		private OnClickListener rateListener;
		private OnClickListener closeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Only the listener is stored, and it must be set before create() for the rate button to
		 * get a click handler.
		 */
		public Builder setRateListener(int resources, OnClickListener listener) {
			rateListener = listener;
			return this;
		}

		public Builder setCloseListener(int resources, OnClickListener listener) {
			closeListener = listener;
			return this;
		}

		/**
		 * Views from the most recent create(); calling create() again on the same builder repoints
		 * them and restarts the shared loop state.
		 */
		private ImageView star1;
		private ImageView star2;
		private ImageView star3;
		private ImageView star4;
		private ImageView star5;
		private ImageView handImage;
		/**
		 * Every callback checks this flag, so clearing it ends the chain once the animation in
		 * progress finishes.
		 */
		boolean animating = false;

		/**
		 * Position in the loop: 0 is the hand entrance with no stars lit, 1 to 5 light that many
		 * stars, and anything above 5 triggers the reset pause.
		 */
		int step = 0;

		/**
		 * Create the custom dialog
		 */
		public FiveRateDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom style
			final FiveRateDialog dialog = new FiveRateDialog(context,
					R.style.FotoAlertDialog);

			View layout = inflater.inflate(R.layout.five_rate_fotoalert, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the confirm button

			if (rateListener != null) {
				((FrameLayout) layout.findViewById(R.id.btn_rate))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The loop stops before the listener runs; hide() hides the window
								// without dismissing the dialog.
								stopRating();
								rateListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
								dialog.hide();
							}
						});
			}
			if (closeListener != null) {
				((ImageView) layout.findViewById(R.id.btn_close))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								stopRating();
								closeListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
								dialog.hide();
							}
						});
			}

			LinearLayout layout_ratingbar = (LinearLayout) layout
					.findViewById(R.id.ratingbar);
			star1 = (ImageView) layout.findViewById(R.id.img_star1);
			star2 = (ImageView) layout.findViewById(R.id.img_star2);
			star3 = (ImageView) layout.findViewById(R.id.img_star3);
			star4 = (ImageView) layout.findViewById(R.id.img_star4);
			star5 = (ImageView) layout.findViewById(R.id.img_star5);
			handImage = (ImageView) layout.findViewById(R.id.img_hand);
			handImage.setVisibility(View.INVISIBLE);

			dialog.setContentView(layout);
			// Touches outside the dialog do not cancel it, so leaving requires a button or the
			// back key.
			dialog.setCanceledOnTouchOutside(false);
			startRating(layout_ratingbar);
			return dialog;
		}

		public FiveRateDialog show() {
			FiveRateDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/**
		 * Each star at a position no greater than starNumber is gold and the rest are gray: 3
		 * gives stars 1 to 3 gold and stars 4 and 5 gray, and 0 gives all gray.
		 */
		private void setStars(int starNumber) {
			if (starNumber >= 1)
				star1.setBackgroundResource(R.drawable.star_gold);
			else
				star1.setBackgroundResource(R.drawable.star_gray);
			if (starNumber >= 2)
				star2.setBackgroundResource(R.drawable.star_gold);
			else
				star2.setBackgroundResource(R.drawable.star_gray);
			if (starNumber >= 3)
				star3.setBackgroundResource(R.drawable.star_gold);
			else
				star3.setBackgroundResource(R.drawable.star_gray);
			if (starNumber >= 4)
				star4.setBackgroundResource(R.drawable.star_gold);
			else
				star4.setBackgroundResource(R.drawable.star_gray);
			if (starNumber >= 5)
				star5.setBackgroundResource(R.drawable.star_gold);
			else
				star5.setBackgroundResource(R.drawable.star_gray);
		}

		public void startRating(View v) {
			animating = true;
			step = 0;
			animateStep(v);
		}

		private void stopRating() {
			animating = false;
			step = 0;
		}

		private void animateStep(final View view) {
			// Any exception ends the loop silently, because the next step is only ever scheduled
			// from a callback.
			try {
				if (view != null && animating) {
					// After step 5 the loop pauses in animateReset and then returns to step 0.
					if (step > 5) {
						animateReset(view);
					} else {
						setStars(step);
						if (step == 0) {
							// Step 0 shows no stars and hands control to animateHand, whose
							// slide-in end advances the loop to step 1.
							animateHand(true, view);
						} else {
							Animation slideIn;
							// A zero-distance translation moves nothing and works as a 200 ms
							// timer whose end advances the step. A full cycle is the 300 ms hand
							// slide-in, plus 5 × 200 ms of stars, plus the 1000 ms pause, about
							// 2.3 s.
							slideIn = new TranslateAnimation(0f, 0f, 0f, 0f);
							slideIn.setDuration(200);
							slideIn.setInterpolator(new DecelerateInterpolator());
							slideIn.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation arg0) {
								}

								@Override
								public void onAnimationRepeat(Animation arg0) {
								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									step++;
									animateStep(view);
								}
							});
							view.startAnimation(slideIn);
						}
					}
				}
			} catch (Exception e) {
			}
		}

		private void animateReset(final View view) {
			if (view != null && animating) {
				try {
					Animation slideIn;
					slideIn = new TranslateAnimation(0f, 0f, 0f, 0f);
					// A 1000 ms pause with all five stars lit, after which the step returns to 0.
					slideIn.setDuration(1000);
					slideIn.setInterpolator(new DecelerateInterpolator());
					slideIn.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							step = 0;
							animateStep(view);
						}
					});
					view.startAnimation(slideIn);
				} catch (Exception e) {
				}
			}
		}

		/**
		 * Slides the hand in or out over 300 ms, overriding the durations in the animation
		 * resources. Only the end of the slide-in does anything: it advances to step 1 and starts
		 * the slide-out.
		 */
		private void animateHand(boolean isIn, final View view) {
			try {
				if (handImage != null && animating) {
					Animation slideIn;
					if (isIn) {
						slideIn = AnimationUtils.loadAnimation(context,
								R.anim.hand_slide_in);
					} else {
						slideIn = AnimationUtils.loadAnimation(context,
								R.anim.hand_slide_out);
					}
					slideIn.setDuration(300);
					slideIn.setInterpolator(new DecelerateInterpolator());
					final boolean in = isIn;
					slideIn.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {
						}

						@Override
						public void onAnimationEnd(Animation arg0) {
							if (in) {
								step++;
								animateStep(view);
								// The slide-out starts together with step 1, so the hand leaves
								// while the first star lights.
								animateHand(!in, view);
							}
						}
					});
					handImage.startAnimation(slideIn);
				}
			} catch (Exception e) {
			}
		}
	}

}
