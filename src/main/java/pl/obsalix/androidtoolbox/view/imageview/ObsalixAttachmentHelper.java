package pl.obsalix.androidtoolbox.view.imageview;

import android.net.Uri;
import android.view.ViewGroup;

// Klasa pomocnicza do obrobki stringa "attachmentId" i URL-ów attachmentów w stringa który zwraca odpowiedni obrazek z CMS-a
public class ObsalixAttachmentHelper {

    /**
     * Tworzy odpowiednie URL-e zapytań do serwera CMS z różnorodnego formatu
     * @param urlOrId możliwy format: raw attachmentId, "attachmentId", URL do attachmentu
     * @param imageData - rozmiar obrazka
     * @param dev - wybór środowiska - produkcja/develop
     */
    public static String resolveUrl(String urlOrId, AttachmentImageData imageData, boolean dev) {

        Uri uri = Uri.parse(urlOrId);

        // Length is checked first, so any 16-character string is taken as a raw id. Strings that
        // are neither an id nor an attachment URL are returned unchanged.
        if (urlOrId.length() == ImageClass.ATTACHMENT_ID_LENGTH) { // Raw attachmentId
            return buildAttachmentReqUrl(urlOrId, imageData, dev);
        } else if (ImageClass.isObsalixAttachmentsUrl(uri)){
            return rewriteAttachmentReqUrl(urlOrId, imageData);
        } else {
            return urlOrId;
        }
    }

    /**
     * Tworzy URL zapytania do serwera CMS z attachmentId
     */
    public static String buildAttachmentReqUrl(String attachmentId,
                                               AttachmentImageData imageData,
                                               boolean dev) {
        // Returns null while the id, size or type is missing. setImageUrlOrId treats null as
        // nothing to load yet.
        return attachmentId == null || imageData.dimen == 0 || imageData.imgClassType == null
            ? null // params not ready returning null
            : ImageClass.getRequestUrl(
                imageData.dimen, imageData.imgClassType,
                attachmentId, imageData.imageClassFormat, dev);
    }

    /**
     * Przepisuje URL zapytania do serwera CMS
     */
    public static String rewriteAttachmentReqUrl(String originalUrl, AttachmentImageData imageData) {
        // imageData must be non-null here, since no readiness check is made.
        return ImageClass.getRewriteUrl(
            imageData.dimen, imageData.imgClassType,
            imageData.imageClassFormat, originalUrl);
    }

    /**
     * Target size, image class type and format for one view, derived from its measured size and
     * layout params.
     */
    public static class AttachmentImageData {

        private int dimen;
        private ImageClass.Type imgClassType;
        private ImageClass.Format imageClassFormat;

        private AttachmentImageData() {}

        public static AttachmentImageData create(
            int width, int height, ViewGroup.LayoutParams layoutParams,
            ImageClass.Type defaultImageClassType, ImageClass.Format defaultImageClassFormat) {
            // A zero size in both directions means the view is not measured yet, and null tells
            // the caller to wait. layoutParams is read only after this check and must then be
            // non-null.
            if (width == 0 && height == 0) return null;

            int layoutWidth = layoutParams.width;
            int layoutHeight = layoutParams.height;

            AttachmentImageData aidl = new AttachmentImageData();

            // Match_parent width with wrap_content height selects STATIC_WIDTH, and wrap_content
            // width with match_parent height selects STATIC_HEIGHT. Wrap_content both ways gives
            // null. Match_parent both ways, or any fixed size, uses the default type.
            if (layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT
                && layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {

                aidl.imgClassType = ImageClass.Type.STATIC_WIDTH;

            } else if (layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT
                && layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {

                aidl.imgClassType = defaultImageClassType;

            } else if (layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                && layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {

                return null;

            } else if (layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                && layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {

                aidl.imgClassType = ImageClass.Type.STATIC_HEIGHT;

            } // else can not decide based on LayoutParams alone
            else {
                aidl.imgClassType = defaultImageClassType;
            }

            // STATIC_WIDTH uses the view width, other types the view height
            aidl.dimen = aidl.imgClassType == ImageClass.Type.STATIC_WIDTH ? width : height;
            aidl.imageClassFormat = defaultImageClassFormat;

            return aidl;
        }


        public int getDimen() {
            return dimen;
        }

        public ImageClass.Type getImgClassType() {
            return imgClassType;
        }

        public ImageClass.Format getImageClassFormat() {
            return imageClassFormat;
        }
    }

}
