/*
 * Adapts drag callbacks to a BottomSheetBehavior or a SideSheetBehavior, chosen by sheetType and
 * cast from behavior on every call. A bottom sheet may only move vertically and a side sheet only
 * horizontally, and position changes, drag-state changes and releases are forwarded to the
 * behavior. On release a target state is worked out from velocity and position and passed to the
 * behavior to settle the view. tryCapture accepts a view only when it is the one the behavior
 * currently references.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Set;

public final class SheetDragCallback extends ViewDragCallback {

	/* 0 for a bottom sheet, otherwise a side sheet */
	public final int sheetType;

	/**
	 * Must be a BottomSheetBehavior when sheetType is 0 and a SideSheetBehavior otherwise, or the
	 * casts throw ClassCastException.
	 */
	public final CoordinatorLayout.Behavior behavior;

	public SheetDragCallback(CoordinatorLayout.Behavior behavior, int sheetType) {
		this.sheetType = sheetType;
		this.behavior = behavior;
	}

	@Override // unnamed.ViewDragCallback
	public final int clampHorizontal(int left, View view) {
		switch (this.sheetType) {
			case 0:
				// Returning the current left keeps a bottom sheet from moving sideways.
				return view.getLeft();
			default:
				SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
				// Bounds come from S() and R() of the behavior's c field.
				return ComposeScreenHelper.clamp(left, sideSheetBehavior.c.S(), sideSheetBehavior.c.R());
		}
	}

	@Override // unnamed.ViewDragCallback
	public final int clampVertical(int top, View view) {
		switch (this.sheetType) {
			case 0:
				// Lower bound is m(); upper bound is getVerticalRange, which is H0 when w0 is set
				// and u0 otherwise.
				return ComposeScreenHelper.clamp(top, ((BottomSheetBehavior) this.behavior).m(), getVerticalRange());
			default:
				return view.getTop();
		}
	}

	@Override // unnamed.ViewDragCallback
	public int getHorizontalRange(View view) {
		switch (this.sheetType) {
			// Only sheetType 1 gets H plus Q; other non-zero types fall back to the base range
			// here, although the other methods treat them as side sheets.
			case 1:
				SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
				return sideSheetBehavior.H + sideSheetBehavior.Q;
			default:
				return super.getHorizontalRange(view);
		}
	}

	@Override // unnamed.ViewDragCallback
	public int getVerticalRange() {
		switch (this.sheetType) {
			case 0:
				BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
				return bottomSheetBehavior.w0 ? bottomSheetBehavior.H0 : bottomSheetBehavior.u0;
			default:
				return super.getVerticalRange();
		}
	}

	@Override // unnamed.ViewDragCallback
	public final void onDragStateChanged(int state) {
		int type = this.sheetType;
		CoordinatorLayout.Behavior behavior = this.behavior;
		switch (type) {
			case 0:
				// For state 1, t(1) or f(1) is called only when y0 or y is set; every other state
				// is ignored.
				if (state == 1) {
					BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
					if (bottomSheetBehavior.y0) {
						bottomSheetBehavior.t(1);
						return;
					}
					return;
				}
				return;
			default:
				if (state == 1) {
					SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behavior;
					if (sideSheetBehavior.y) {
						sideSheetBehavior.f(1);
						return;
					}
					return;
				}
				return;
		}
	}

	@Override // unnamed.ViewDragCallback
	public final void onPositionChanged(View view, int left, int top) {
		int type = this.sheetType;
		CoordinatorLayout.Behavior behavior = this.behavior;
		switch (type) {
			case 0:
				((BottomSheetBehavior) behavior).i(top);
				return;
			default:
				SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behavior;
				Reference attachedViewRef = sideSheetBehavior.Y;
				View attachedView = attachedViewRef != null ? (View) attachedViewRef.get() : null;
				if (attachedView != null) {
					// The attached view's margins are recomputed from the sheet's left and right
					// and set again so its layout is redone.
					ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) attachedView.getLayoutParams();
					if (marginLayoutParams != null) {
						sideSheetBehavior.c.L0(marginLayoutParams, view.getLeft(), view.getRight());
						attachedView.setLayoutParams(marginLayoutParams);
					}
				}
				Set set = sideSheetBehavior.j0;
				// With no listeners, c.i(left) is skipped too, so that call only happens when
				// someone will be notified.
				if (set.isEmpty()) {
					return;
				}
				sideSheetBehavior.c.i(left);
				for (SheetMoveListener listener : (Set<SheetMoveListener>) set) {
					listener.onSheetMoved();
				}
				return;
		}
	}

	@Override // unnamed.ViewDragCallback
	public final void onReleased(View view, float xVelocity, float yVelocity) {
		int type = this.sheetType;
		// 3 stays the result whenever no branch below picks another state.
		int targetState = 3;
		CoordinatorLayout.Behavior behavior = this.behavior;
		switch (type) {
			case 0:
				BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
				// A negative yVelocity picks 6 only when e is unset and the top is below s0; any
				// other upward release keeps 3.
				if (!(yVelocity < 0.0f)) {
					// When w0 is set and u agrees, a mostly vertical fling faster than v picks 5;
					// otherwise the top is compared with the midpoint of m() and H0, e.g. m() 0
					// and H0 2000 give 1000, so top 1200 picks 5 and top 900 compares its
					// distances to m() and s0.
					if (bottomSheetBehavior.w0 && bottomSheetBehavior.u(view, yVelocity)) {
						if (!(Math.abs(xVelocity) < Math.abs(yVelocity)) || !(yVelocity > bottomSheetBehavior.v)) {
							int top = view.getTop();
							int hiddenOffset = bottomSheetBehavior.H0;
							if (top <= (bottomSheetBehavior.m() + hiddenOffset) / 2) {
								if (!bottomSheetBehavior.e && Math.abs(view.getTop() - bottomSheetBehavior.m())
										>= Math.abs(view.getTop() - bottomSheetBehavior.s0)) {
									targetState = 6;
								}
							} else {
								targetState = 5;
							}
						} else {
							targetState = 5;
						}
					} else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
						int top;
						if (!bottomSheetBehavior.e
								&& Math.abs((top = view.getTop()) - bottomSheetBehavior.s0) < Math.abs(top - bottomSheetBehavior.u0)) {
							targetState = 6;
						} else {
							targetState = 4;
						}
					} else {
						// Without such a fling the nearest offset decides: with e set, r0 against
						// u0 gives 3 or 4; above s0, the top's distance from 0 against its
						// distance from u0 gives 6 or 3; otherwise s0 against u0 gives 6 or 4.
						int top = view.getTop();
						if (bottomSheetBehavior.e) {
							if (Math.abs(top - bottomSheetBehavior.r0) >= Math.abs(top - bottomSheetBehavior.u0)) {
								targetState = 4;
							}
						} else {
							int halfExpandedOffset = bottomSheetBehavior.s0;
							if (top < halfExpandedOffset) {
								if (top >= Math.abs(top - bottomSheetBehavior.u0)) {
									targetState = 6;
								}
							} else if (Math.abs(top - halfExpandedOffset) < Math.abs(top - bottomSheetBehavior.u0)) {
								targetState = 6;
							} else {
								targetState = 4;
							}
						}
					}
				} else if (!bottomSheetBehavior.e) {
					int top = view.getTop();
					System.currentTimeMillis();
					if (top > bottomSheetBehavior.s0) {
						targetState = 6;
					}
				}
				bottomSheetBehavior.v(view, targetState, true);
				return;
			default:
				SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behavior;
				// For a side sheet, c.i0 keeps 3; if c.I0 accepts the fling, c.m0 or c.l0 picks 5;
				// a zero or mostly vertical release picks 5 when left is at least as close to Q()
				// as to L(); any other horizontal fling picks 5.
				if (!sideSheetBehavior.c.i0(xVelocity)) {
					if (sideSheetBehavior.c.I0(view, xVelocity)) {
						if (sideSheetBehavior.c.m0(xVelocity, yVelocity) || sideSheetBehavior.c.l0(view)) {
							targetState = 5;
						}
					} else if (xVelocity == 0.0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
						int left = view.getLeft();
						if (Math.abs(left - sideSheetBehavior.c.L()) >= Math.abs(left - sideSheetBehavior.c.Q())) {
							targetState = 5;
						}
					} else {
						targetState = 5;
					}
				}
				sideSheetBehavior.h(view, targetState, true);
				return;
		}
	}

	@Override // unnamed.ViewDragCallback
	public final boolean tryCapture(int pointerId, View view) {
		switch (this.sheetType) {
			case 0:
				BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
				int state = bottomSheetBehavior.z0;
				// A drag is refused while z0 is 1 or Q0 is set.
				if (state == 1 || bottomSheetBehavior.Q0) {
					return false;
				}
				// In state 3, when the touching pointer is O0 and the child in K0 can still scroll
				// up, that child keeps the gesture.
				if (state == 3 && bottomSheetBehavior.O0 == pointerId) {
					Reference scrollingChildRef = bottomSheetBehavior.K0;
					View scrollingChild = scrollingChildRef != null ? (View) scrollingChildRef.get() : null;
					if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
						return false;
					}
				}
				System.currentTimeMillis();
				Reference viewRef = bottomSheetBehavior.I0;
				// Only the view held in I0 is captured; a cleared reference refuses.
				if (viewRef == null || viewRef.get() != view) {
					return false;
				}
				return true;
			default:
				SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
				// The side sheet refuses while z is 1 and otherwise captures only the view held in
				// X.
				if (sideSheetBehavior.z == 1) {
					return false;
				}
				Reference sideViewRef = sideSheetBehavior.X;
				if (sideViewRef == null || sideViewRef.get() != view) {
					return false;
				}
				return true;
		}
	}
}
