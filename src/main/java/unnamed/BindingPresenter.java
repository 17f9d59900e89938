/*
 * Hands the shared owner to each BoundViewHolder after the superclass g runs, and sets it back to
 * null after the superclass m runs, so a holder does not keep it past m.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 綁定時把 owner 交給 ViewHolder，解除綁定時清除。
 */
public final class BindingPresenter extends androidx.leanback.widget.w {
	@NonNull
	public final BindingOwner owner;
	
	//--------------------------------------------------------------------------------------------//
	
	public BindingPresenter(@NonNull BindingOwner owner) {
		this.owner = owner;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final void g(@NonNull BoundViewHolder vh, Object item) {
		super.g(vh, item);
		
		vh.owner = owner;
	}
	
	@Override
	public final void m(@NonNull BoundViewHolder vh) {
		super.m(vh);
		
		vh.owner = null;
	}
}
