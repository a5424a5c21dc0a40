/*
 * A circular image view that shows an avatar for a text id. Built-in quizeirro: ids are drawn by
 * AvatarFactory. Any other id is treated as an attachment: its custom: prefix is stripped and the
 * image is loaded from a URL by the shared image loader. Loading waits until onSizeChanged has
 * computed the attachment size data, and after that setAvatarId reloads only when the id changes.
 */
package pl.obsalix.quizeirro.view.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.util.AttributeSet;

import pl.obsalix.androidtoolbox.view.imageview.ImageClass;
import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentHelper;
import pl.obsalix.quizeirro.AppConfig;
import pl.obsalix.quizeirro.common.ImageLoaderLifo;

public class AvatarView extends de.hdodenhof.circleimageview.CircleImageView {
    private String avatarId;
    /**
     * Null until the first size change; it also supplies the size passed to AvatarFactory.
     */
    private ObsalixAttachmentHelper.AttachmentImageData attachmentData;
    /**
     * Becomes true once a drawable or bitmap has been set.
     */
    private boolean hasImage = false;

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null id falls back to the default built-in avatar. loadAvatar runs before avatarId is
     * updated, so inside it this.avatarId is still the previous id.
     */
    public void setAvatarId(String newAvatarId) {
        if (newAvatarId == null) {
            newAvatarId = "quizeirro:0,m_-1_body_1,m_5_camisole_2,mf_5_hair_5,m_2_beard_4,mf_2_accessory_3";
        }
        if (!newAvatarId.equals(avatarId) && attachmentData != null) {
            loadAvatar(newAvatarId);
        }
        avatarId = newAvatarId;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed for each new size, and the current id is reloaded at that size.
        attachmentData = ObsalixAttachmentHelper.AttachmentImageData.create(w, h, getLayoutParams(), ImageClass.Type.STATIC_WIDTH, ImageClass.Format.WEBP);
        if (avatarId != null && attachmentData != null) {
            loadAvatar(avatarId);
        }
    }

    private void loadAvatar(final String avatarId) {
        // When the id being replaced is not a built-in one, the image loader's init is called with
        // this view before the new load.
        if (this.avatarId != null && !AvatarFactory.isQuizeirroAvatarId(this.avatarId)) {
            ImageLoaderLifo.getInstance().init(this);
        }

        if (AvatarFactory.isQuizeirroAvatarId(avatarId)) {
            AvatarFactory.getInstance().loadDrawable(avatarId, getContext(), attachmentData.getDimen(), new AvatarFactory.AvatarLoadedCallback() {
                @Override
                public void onAvatarLoaded(Drawable drawable) {
                    setImageDrawable(drawable);
                }
            });
        } else {
            // E.g. custom:abc requests attachment abc.
            String strippedId = AvatarFactory.stripCustomPrefix(avatarId);
            String attachmentReqUrl = ObsalixAttachmentHelper.buildAttachmentReqUrl(strippedId, attachmentData, AppConfig.INSTANCE.debugMode);
            ImageLoaderLifo.getInstance().displayImage(attachmentReqUrl, this);

        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        hasImage = true;
    }

    @Override
    public void setImageIcon(Icon icon) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public void setImageResource(int resId) {
        // Clearing the id makes a later setAvatarId with the same id load again.
        avatarId = null;
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        hasImage = true;
    }

    /**
     * Reports whether setImageDrawable or setImageBitmap has run on this view.
     */
    public boolean isImageSet() {
        return hasImage;
    }
}
