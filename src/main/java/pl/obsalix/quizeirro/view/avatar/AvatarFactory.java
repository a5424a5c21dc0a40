/*
 * Builds layered avatar drawables from text ids and makes random ids. An id is "quizeirro:"
 * followed by comma-separated tokens: first a palette index, then pieces written as
 * gender_colour_type_variant, which match the avatar_ resource field names. The constructor
 * indexes those fields by reflection, and randomAvatarId builds ids from that index. loadDrawable
 * parses an id and loads the vector pieces on one background thread through a cache keyed by piece
 * and size. It then stacks the pieces over a colour background on the main thread and passes the
 * result to a callback.
 */
package pl.obsalix.quizeirro.view.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.obsalix.quizeirro.StyleableAttributes;
import pl.obsalix.quizeirro.data.DrawableCache;

public class AvatarFactory {
    public interface AvatarLoadedCallback {
        void onAvatarLoaded(Drawable drawable);
    }

    /**
     * Set once by getInstance; volatile so the double-checked lock below never hands another
     * thread a half-built factory.
     */
    private static volatile AvatarFactory instance;

    public static AvatarFactory getInstance() {
        if (instance == null) {
            synchronized (AvatarFactory.class) {
                if (instance == null) {
                    instance = new AvatarFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Background colours; the first id token indexes this array, and its length also bounds the
     * colour randomAvatarId picks and the skip odds in pickPiece.
     */
    private static final int[] PALETTE = {
            Color.parseColor("#FFF279"),
            Color.parseColor("#646E9F"),
            Color.parseColor("#313D68"),
            Color.parseColor("#242D4D"),
            Color.parseColor("#21E7B6"),
            Color.parseColor("#39477A")
    };
    private final Random random = new Random();

    /**
     * A single worker thread, so loads run in submission order and the cache is only read and
     * written from that thread.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Keys are the piece token plus "." plus the requested size, so a piece is loaded once per
     * size.
     */
    private DrawableCache<String, Drawable> drawableCache = new DrawableCache<>();
    /**
     * Every parsed piece grouped by part type; pickPiece shuffles these lists in place.
     */
    private HashMap<AvatarPiece.PartType, List<AvatarPiece>> piecesByType = new HashMap<>();
    /**
     * Body pieces remembered by gender while the fields are scanned; when several match, the last
     * field read wins.
     */
    private AvatarPiece femaleBody, maleBody;

    /**
     * Scans the public fields of the avatar resource class and parses each one whose name starts
     * with avatar_. A name that does not parse, for example one with too few parts or an unknown
     * gender or type, is logged under its name and skipped, so one bad field does not stop the
     * others.
     */
    private AvatarFactory() {
        Class srcClass = StyleableAttributes.AvatarResources.class;
        Field[] fields = srcClass.getFields();
        for (Field field : fields) {
            String name = field.getName();
            try {
                if (name.startsWith("avatar_")) {
                    AvatarPiece piece = new AvatarPiece(name);
                    if (piece.gender == AvatarPiece.Gender.f && piece.partType == AvatarPiece.PartType.body) {
                        femaleBody = piece;
                    }
                    if (piece.gender == AvatarPiece.Gender.m && piece.partType == AvatarPiece.PartType.body) {
                        maleBody = piece;
                    }
                    addPiece(piecesByType, piece);
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.setString("Drawable", name);
                com.crashlytics.android.Crashlytics.logException(e);

            }
        }
    }

    /**
     * Prefixes the id, e.g. "abc" becomes "custom:abc"; stripCustomPrefix reverses it.
     */
    public static String toCustomAvatarId(String avatarId) {
        return "custom:" + avatarId;
    }

    /**
     * The id must be non-null; only ids with this prefix are accepted by loadDrawable.
     */
    public static boolean isQuizeirroAvatarId(String avatarId) {
        return avatarId.startsWith("quizeirro:");
    }

    /**
     * Removes every occurrence of custom:, not only a leading one.
     */
    public static String stripCustomPrefix(String avatarId) {
        return avatarId.replace("custom:", "");
    }

    /**
     * Appends the piece to the list for its type, creating that list for the type's first piece.
     */
    private void addPiece(HashMap<AvatarPiece.PartType, List<AvatarPiece>> piecesByType, AvatarPiece piece) {
        List<AvatarPiece> list = piecesByType.get(piece.partType);
        if (list == null) {
            list = new ArrayList<>();
            piecesByType.put(piece.partType, list);
        }
        list.add(piece);
    }

    /**
     * Returns at once; the callback runs later on the context's main looper with the finished
     * drawable. A null id, or one with nothing after the colon, falls back to a fixed default id.
     * An id without the quizeirro: prefix throws before any work is queued.
     */
    public void loadDrawable(String avatarId, final Context context, final int dimen, final AvatarLoadedCallback callback) {
        if (avatarId == null) {
            avatarId = "quizeirro:0,m_-1_body_1,m_5_camisole_2,mf_5_hair_5,m_2_beard_4,mf_2_accessory_3";
        }
        if (!avatarId.startsWith("quizeirro:")) {
            throw new RuntimeException("This avatar type is not supported yet " + avatarId);
        }
        if (avatarId.split(":").length < 2) {
            avatarId = "quizeirro:0,m_-1_body_1,m_5_camisole_2,mf_5_hair_5,m_2_beard_4,mf_2_accessory_3";
        }

        // Only the text between the first and second colon is used.
        final String idContent = avatarId.split(":")[1];
        // Created on the calling thread so that the worker can post the result back to the main
        // looper.
        final Handler handler = new Handler(context.getMainLooper());

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String[] avatarPieceStrings = idContent.split(",");
                // One slot per token, so layer i matches token i; a piece that fails to load
                // leaves its slot null.
                final Drawable[] drawables = new Drawable[avatarPieceStrings.length];
                // first part is color (palette index), the rest are drawable resources
                int idx = Integer.parseInt(avatarPieceStrings[0]);
                // An index past the palette falls back to the first colour, e.g. 9 with six
                // colours gives index 0.
                idx = idx >= PALETTE.length ? 0 : idx;
                drawables[0] = new ColorDrawable(PALETTE[idx]);

                // load drawables
                for (int i = 1; i < avatarPieceStrings.length; i++) {
                    try {
                        String oItem = avatarPieceStrings[i];
                        // Ids write a colourless piece with -1, but a Java field name cannot
                        // contain a minus sign, so the token is rewritten to the field's spelling:
                        // m_-1_body_1 becomes m_nocolor_body_1.
                        final String item = oItem.replace("_-1_", "_nocolor_");
                        // E.g. m_nocolor_body_1 at size 120 is cached as m_nocolor_body_1.120.
                        String cacheKey = item + "." + dimen;
                        Drawable drawable = drawableCache.get(cacheKey);
                        if (drawable == null) {
                            Class srcClass = StyleableAttributes.AvatarResources.class;
                            Resources resources = context.getResources();

                            // The static field holds the drawable resource id, so get takes null
                            // as its target.
                            drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(resources, (int) srcClass.getField("avatar_" + item).get(null), null);

                            drawableCache.put(cacheKey, drawable);
                        }
                        drawables[i] = drawable;
                    } catch (IllegalAccessException | NoSuchFieldException e) {
                        // A token that names no field is logged and reported, and the loop goes on
                        // with the next piece.
                        Log.e("AvatarFactory", "Cant load " + avatarPieceStrings[i] + " from drawable", e);
                        com.crashlytics.android.Crashlytics.setString("avatarPiece", avatarPieceStrings[i]);
                        com.crashlytics.android.Crashlytics.logException(e);

                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Layer 0 is the colour and fills the whole bounds; SizedLayerDrawable
                        // reports dimen as its width and height.
                        LayerDrawable layerDrawable = new SizedLayerDrawable(dimen, drawables);
                        // Each piece layer is inset by 15% of the size at the top and half of that
                        // at each side, with none at the bottom, so the figure sits on the lower
                        // edge. E.g. dimen 120 gives 18 at the top and 9 on the left and right.
                        int insetSize = (int) (dimen * 0.15f);
                        int insetSizeHalf = insetSize / 2;
                        for (int i = 1; i < drawables.length; i++) {
                            layerDrawable.setLayerInset(i, insetSizeHalf, insetSize, insetSizeHalf, 0);
                        }

                        callback.onAvatarLoaded(layerDrawable);
                    }
                });
            }
        });
    }

    /**
     * Picks a colour and a gender, then a body, camisole, hair, beard and accessory, and joins
     * their tokens into an id that loadDrawable accepts. Colourless pieces print -1, which
     * loadDrawable maps back to the field name. Parts that come back null are left out of the id.
     */
    public String randomAvatarId() {
        int colorId = random.nextInt(PALETTE.length);
        boolean isFemale = random.nextBoolean();
        AvatarPiece body = isFemale ? maleBody : femaleBody;

        AvatarPiece camisole = pickPiece(AvatarPiece.PartType.camisole, isFemale ? AvatarPiece.Gender.f : AvatarPiece.Gender.m, colorId, false);
        AvatarPiece hair = pickPiece(AvatarPiece.PartType.hair, isFemale ? AvatarPiece.Gender.f : AvatarPiece.Gender.m, colorId, true);
        // Integer.MIN_VALUE matches no colour index, so beards and accessories are filtered by
        // gender only.
        AvatarPiece beard = pickPiece(AvatarPiece.PartType.beard, isFemale ? AvatarPiece.Gender.f : AvatarPiece.Gender.m, Integer.MIN_VALUE, true);
        AvatarPiece accessory = pickPiece(AvatarPiece.PartType.accessory, isFemale ? AvatarPiece.Gender.f : AvatarPiece.Gender.m, Integer.MIN_VALUE, true);

        String idContent = "quizeirro:" + colorId + "," + body.toString();

        if (camisole != null) {
            idContent += "," + camisole.toString();
        }
        if (hair != null) {
            idContent += "," + hair.toString();
        }
        if (beard != null) {
            idContent += "," + beard.toString();
        }
        if (accessory != null) {
            idContent += "," + accessory.toString();
        }

        return idContent;
    }

    // returns a random piece whose gender and color both differ from the given ones
    private AvatarPiece pickPiece(AvatarPiece.PartType type, AvatarPiece.Gender gender, int colorId, boolean isOptional) {
        List<AvatarPiece> pieces = piecesByType.get(type);
        // An optional part is skipped with odds of one in (list size divided by palette length,
        // rounded down). E.g. 30 hair pieces over 6 colours gives a 1 in 5 chance of no hair.
        if (isOptional && (random.nextInt(pieces.size() / PALETTE.length) == 0)) {
            return null;
        }
        // Shuffling the shared list puts a random match first, so repeated calls can return
        // different pieces.
        Collections.shuffle(pieces);
        for (AvatarPiece piece : pieces) {
            if (piece.gender == gender || piece.colorIndex == colorId) {
                continue;
            }
            return piece;
        }
        // Null when every piece is excluded; randomAvatarId then leaves that part out.
        return null;
    }

    /**
     * Reports a fixed intrinsic width and height, so views size it from the requested dimension
     * rather than from its layers.
     */
    public static class SizedLayerDrawable extends LayerDrawable {
        private final int size;

        SizedLayerDrawable(int size, Drawable[] drawables) {
            super(drawables);
            this.size = size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }
    }

    /**
     * One avatar resource, parsed from a field name of the form avatar_gender_colour_type_variant.
     * E.g. avatar_mf_5_hair_5 gives gender mf, colour 5, type hair and variant 5. A colour of
     * nocolor is stored as -1.
     */
    private static class AvatarPiece {
        private final Gender gender;
        private final int colorIndex;
        private final PartType partType;
        private final int variant;

        /**
         * Any parse failure, such as missing parts, an unknown enum name or a non-numeric colour
         * or variant, is rethrown as IllegalArgumentException.
         */
        private AvatarPiece(String rawDrawable) throws IllegalArgumentException {
            try {
                String[] parts = rawDrawable.replace("avatar_", "").split("_");
                gender = Gender.valueOf(parts[0]);
                colorIndex = parts[1].equals("nocolor") ? -1 : Integer.parseInt(parts[1]);
                partType = PartType.valueOf(parts[2]);
                variant = Integer.valueOf(parts[3]);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public String toString() {
            // Gives the token form used in ids: no avatar_ prefix, and -1 in place of nocolor.
            return gender + "_" + colorIndex + "_" + partType + "_" + variant;
        }

        private enum PartType {body, camisole, hair, beard, accessory}

        private enum Gender {m, f, mf}
    }
}
