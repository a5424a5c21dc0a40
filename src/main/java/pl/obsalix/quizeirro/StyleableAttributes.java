/*
 * Collects resource ids in two constant holders: Styleables, for the attribute array a custom
 * layout passes to obtainStyledAttributes, and AvatarResources, where each public int field holds
 * one drawable id. No method computes anything; in AvatarResources the field names themselves are
 * the data AvatarFactory reads. Adding, removing or renaming a field there changes which avatars
 * can be built, with no other code to edit. The pieces form a regular grid: for every part, each
 * of the six colour indexes has the same number of variants.
 */
package pl.obsalix.quizeirro;

/**
 * Resource ids that code looks up by name or passes around as a group.
 */
public final class StyleableAttributes {

    /**
     * Private and empty: the class is only a namespace for the nested holders and is never
     * instantiated.
     */
    private StyleableAttributes() {
    }

    /**
     * Attribute arrays for obtainStyledAttributes.
     */
    public static final class Styleables {
        /** Index 0 is vector_background, the layout's background drawable. */
        public static final int[] CachedImprovedRelativeLayout = R.styleable.CachedImprovedRelativeLayout;
    }

    /**
     * The avatar pieces AvatarFactory builds avatars from. AvatarFactory finds them by reflection:
     * every public field named "avatar_GENDER_COLOUR_PART_VARIANT" is a piece (COLOUR is
     * "nocolor" for a body), and its value is the id of a vector drawable. Gender is m, f or mf (both); colour is an index
     * into the avatar palette (0-5); part is body, camisole, hair, beard or accessory.
     * A random avatar needs one body for each of m and f, and at least six pieces of each optional
     * part (hair, beard, accessory): an optional part is left out once in (count / 6) times.
     */
    public static final class AvatarResources {
        /**
         * Bodies carry "nocolor" where other pieces carry a palette index, so there is exactly one
         * body per gender (f, m) rather than one per colour; both are needed for a random avatar
         * of either gender.
         */
        public static final int avatar_f_nocolor_body_1 = R.drawable.avatar_f_nocolor_body_1;
        /**
         * The m body differs from the f body only in the gender token; both are variant 1, and a
         * second body would be a _2 field beside it.
         */
        public static final int avatar_m_nocolor_body_1 = R.drawable.avatar_m_nocolor_body_1;
        /**
         * Camisoles are per gender (f or m, never mf) with two variants for each colour 0 to 5: 6
         * × 2 = 12 f pieces here and 12 m pieces below, 24 in all. They are not among the optional
         * parts, so the six-piece rule does not apply to them.
         */
        public static final int avatar_f_0_camisole_1 = R.drawable.avatar_f_0_camisole_1;
        public static final int avatar_f_0_camisole_2 = R.drawable.avatar_f_0_camisole_2;
        public static final int avatar_f_1_camisole_1 = R.drawable.avatar_f_1_camisole_1;
        public static final int avatar_f_1_camisole_2 = R.drawable.avatar_f_1_camisole_2;
        public static final int avatar_f_2_camisole_1 = R.drawable.avatar_f_2_camisole_1;
        public static final int avatar_f_2_camisole_2 = R.drawable.avatar_f_2_camisole_2;
        public static final int avatar_f_3_camisole_1 = R.drawable.avatar_f_3_camisole_1;
        public static final int avatar_f_3_camisole_2 = R.drawable.avatar_f_3_camisole_2;
        public static final int avatar_f_4_camisole_1 = R.drawable.avatar_f_4_camisole_1;
        public static final int avatar_f_4_camisole_2 = R.drawable.avatar_f_4_camisole_2;
        public static final int avatar_f_5_camisole_1 = R.drawable.avatar_f_5_camisole_1;
        public static final int avatar_f_5_camisole_2 = R.drawable.avatar_f_5_camisole_2;
        /**
         * Mirrors the f block above colour for colour, so for any colour index a male avatar has
         * the same two camisole variants to choose from as a female one.
         */
        public static final int avatar_m_0_camisole_1 = R.drawable.avatar_m_0_camisole_1;
        public static final int avatar_m_0_camisole_2 = R.drawable.avatar_m_0_camisole_2;
        public static final int avatar_m_1_camisole_1 = R.drawable.avatar_m_1_camisole_1;
        public static final int avatar_m_1_camisole_2 = R.drawable.avatar_m_1_camisole_2;
        public static final int avatar_m_2_camisole_1 = R.drawable.avatar_m_2_camisole_1;
        public static final int avatar_m_2_camisole_2 = R.drawable.avatar_m_2_camisole_2;
        public static final int avatar_m_3_camisole_1 = R.drawable.avatar_m_3_camisole_1;
        public static final int avatar_m_3_camisole_2 = R.drawable.avatar_m_3_camisole_2;
        public static final int avatar_m_4_camisole_1 = R.drawable.avatar_m_4_camisole_1;
        public static final int avatar_m_4_camisole_2 = R.drawable.avatar_m_4_camisole_2;
        public static final int avatar_m_5_camisole_1 = R.drawable.avatar_m_5_camisole_1;
        public static final int avatar_m_5_camisole_2 = R.drawable.avatar_m_5_camisole_2;
        /**
         * Hair is mf, shared by both genders: five variants for each of the six colours gives 30
         * pieces. With the count / 6 rule of the class comment, 30 / 6 = 5, so hair is left out
         * once in five random avatars.
         */
        public static final int avatar_mf_0_hair_1 = R.drawable.avatar_mf_0_hair_1;
        public static final int avatar_mf_0_hair_2 = R.drawable.avatar_mf_0_hair_2;
        public static final int avatar_mf_0_hair_3 = R.drawable.avatar_mf_0_hair_3;
        public static final int avatar_mf_0_hair_4 = R.drawable.avatar_mf_0_hair_4;
        public static final int avatar_mf_0_hair_5 = R.drawable.avatar_mf_0_hair_5;
        public static final int avatar_mf_1_hair_1 = R.drawable.avatar_mf_1_hair_1;
        public static final int avatar_mf_1_hair_2 = R.drawable.avatar_mf_1_hair_2;
        public static final int avatar_mf_1_hair_3 = R.drawable.avatar_mf_1_hair_3;
        public static final int avatar_mf_1_hair_4 = R.drawable.avatar_mf_1_hair_4;
        public static final int avatar_mf_1_hair_5 = R.drawable.avatar_mf_1_hair_5;
        public static final int avatar_mf_2_hair_1 = R.drawable.avatar_mf_2_hair_1;
        public static final int avatar_mf_2_hair_2 = R.drawable.avatar_mf_2_hair_2;
        public static final int avatar_mf_2_hair_3 = R.drawable.avatar_mf_2_hair_3;
        public static final int avatar_mf_2_hair_4 = R.drawable.avatar_mf_2_hair_4;
        public static final int avatar_mf_2_hair_5 = R.drawable.avatar_mf_2_hair_5;
        public static final int avatar_mf_3_hair_1 = R.drawable.avatar_mf_3_hair_1;
        public static final int avatar_mf_3_hair_2 = R.drawable.avatar_mf_3_hair_2;
        public static final int avatar_mf_3_hair_3 = R.drawable.avatar_mf_3_hair_3;
        public static final int avatar_mf_3_hair_4 = R.drawable.avatar_mf_3_hair_4;
        public static final int avatar_mf_3_hair_5 = R.drawable.avatar_mf_3_hair_5;
        public static final int avatar_mf_4_hair_1 = R.drawable.avatar_mf_4_hair_1;
        public static final int avatar_mf_4_hair_2 = R.drawable.avatar_mf_4_hair_2;
        public static final int avatar_mf_4_hair_3 = R.drawable.avatar_mf_4_hair_3;
        public static final int avatar_mf_4_hair_4 = R.drawable.avatar_mf_4_hair_4;
        public static final int avatar_mf_4_hair_5 = R.drawable.avatar_mf_4_hair_5;
        public static final int avatar_mf_5_hair_1 = R.drawable.avatar_mf_5_hair_1;
        public static final int avatar_mf_5_hair_2 = R.drawable.avatar_mf_5_hair_2;
        public static final int avatar_mf_5_hair_3 = R.drawable.avatar_mf_5_hair_3;
        public static final int avatar_mf_5_hair_4 = R.drawable.avatar_mf_5_hair_4;
        public static final int avatar_mf_5_hair_5 = R.drawable.avatar_mf_5_hair_5;
        /**
         * Beards exist only as m pieces, so an f avatar has none to draw from. Four variants for
         * each colour give 6 × 4 = 24 pieces, and 24 / 6 = 4, so a beard is left out once in four.
         */
        public static final int avatar_m_0_beard_1 = R.drawable.avatar_m_0_beard_1;
        public static final int avatar_m_0_beard_2 = R.drawable.avatar_m_0_beard_2;
        public static final int avatar_m_0_beard_3 = R.drawable.avatar_m_0_beard_3;
        public static final int avatar_m_0_beard_4 = R.drawable.avatar_m_0_beard_4;
        public static final int avatar_m_1_beard_1 = R.drawable.avatar_m_1_beard_1;
        public static final int avatar_m_1_beard_2 = R.drawable.avatar_m_1_beard_2;
        public static final int avatar_m_1_beard_3 = R.drawable.avatar_m_1_beard_3;
        public static final int avatar_m_1_beard_4 = R.drawable.avatar_m_1_beard_4;
        public static final int avatar_m_2_beard_1 = R.drawable.avatar_m_2_beard_1;
        public static final int avatar_m_2_beard_2 = R.drawable.avatar_m_2_beard_2;
        public static final int avatar_m_2_beard_3 = R.drawable.avatar_m_2_beard_3;
        public static final int avatar_m_2_beard_4 = R.drawable.avatar_m_2_beard_4;
        public static final int avatar_m_3_beard_1 = R.drawable.avatar_m_3_beard_1;
        public static final int avatar_m_3_beard_2 = R.drawable.avatar_m_3_beard_2;
        public static final int avatar_m_3_beard_3 = R.drawable.avatar_m_3_beard_3;
        public static final int avatar_m_3_beard_4 = R.drawable.avatar_m_3_beard_4;
        public static final int avatar_m_4_beard_1 = R.drawable.avatar_m_4_beard_1;
        public static final int avatar_m_4_beard_2 = R.drawable.avatar_m_4_beard_2;
        public static final int avatar_m_4_beard_3 = R.drawable.avatar_m_4_beard_3;
        public static final int avatar_m_4_beard_4 = R.drawable.avatar_m_4_beard_4;
        public static final int avatar_m_5_beard_1 = R.drawable.avatar_m_5_beard_1;
        public static final int avatar_m_5_beard_2 = R.drawable.avatar_m_5_beard_2;
        public static final int avatar_m_5_beard_3 = R.drawable.avatar_m_5_beard_3;
        public static final int avatar_m_5_beard_4 = R.drawable.avatar_m_5_beard_4;
        /**
         * Accessories are mf with three variants per colour: 6 × 3 = 18 pieces, 18 / 6 = 3, so
         * left out once in three. This is the smallest optional part; cutting it below six pieces
         * breaks the minimum the class comment sets.
         */
        public static final int avatar_mf_0_accessory_1 = R.drawable.avatar_mf_0_accessory_1;
        public static final int avatar_mf_0_accessory_2 = R.drawable.avatar_mf_0_accessory_2;
        public static final int avatar_mf_0_accessory_3 = R.drawable.avatar_mf_0_accessory_3;
        public static final int avatar_mf_1_accessory_1 = R.drawable.avatar_mf_1_accessory_1;
        public static final int avatar_mf_1_accessory_2 = R.drawable.avatar_mf_1_accessory_2;
        public static final int avatar_mf_1_accessory_3 = R.drawable.avatar_mf_1_accessory_3;
        public static final int avatar_mf_2_accessory_1 = R.drawable.avatar_mf_2_accessory_1;
        public static final int avatar_mf_2_accessory_2 = R.drawable.avatar_mf_2_accessory_2;
        public static final int avatar_mf_2_accessory_3 = R.drawable.avatar_mf_2_accessory_3;
        public static final int avatar_mf_3_accessory_1 = R.drawable.avatar_mf_3_accessory_1;
        public static final int avatar_mf_3_accessory_2 = R.drawable.avatar_mf_3_accessory_2;
        public static final int avatar_mf_3_accessory_3 = R.drawable.avatar_mf_3_accessory_3;
        public static final int avatar_mf_4_accessory_1 = R.drawable.avatar_mf_4_accessory_1;
        public static final int avatar_mf_4_accessory_2 = R.drawable.avatar_mf_4_accessory_2;
        public static final int avatar_mf_4_accessory_3 = R.drawable.avatar_mf_4_accessory_3;
        public static final int avatar_mf_5_accessory_1 = R.drawable.avatar_mf_5_accessory_1;
        public static final int avatar_mf_5_accessory_2 = R.drawable.avatar_mf_5_accessory_2;
        /**
         * The order of these fields carries no meaning: Java reflection promises no field order,
         * so a piece is known only by its name, and a new variant is added as one more field in
         * the same pattern, for example avatar_mf_5_accessory_4 for a fourth colour-5 accessory.
         */
        public static final int avatar_mf_5_accessory_3 = R.drawable.avatar_mf_5_accessory_3;
    }
}
