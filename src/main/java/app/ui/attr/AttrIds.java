/*
 * Holds fixed arrays of attribute ids, plus int constants giving positions inside some of those
 * arrays, with no methods and no state beyond these static fields. A caller passes one styleableN
 * array when it obtains a TypedArray, then reads entry i of the result with styleableNIndexi. A
 * constant is therefore meaningful only with the array that carries the same number. Each index
 * value equals the number after Index in its name and is smaller than its array's length. The
 * index constants are compile-time constants that Java copies into calling classes, so after any
 * array is reordered, every class that reads them must be recompiled and rechecked.
 */
package app.ui.attr;

/**
 * Attribute id arrays for styled attributes, and the positions of their entries.
 * <p>
 * An index constant {@code styleableNIndexK} is the position of an attribute in
 * {@code styleableN}; both are meant for reading a {@link android.content.res.TypedArray}.
 */
public final class AttrIds {

    /**
     * Positions in styleable11, whose 8 entries are all covered by Index0 to Index7. Index3
     * selects 2130968927, and that id sits at other positions in other arrays: 4 in styleable45, 9
     * in styleable68, 1 in styleable89 and 6 in styleable108. A constant from one group cannot
     * stand in for another group's.
     */
    public static final int styleable11Index0 = 0;
    public static final int styleable11Index1 = 1;
    public static final int styleable11Index2 = 2;
    public static final int styleable11Index3 = 3;
    public static final int styleable11Index4 = 4;
    public static final int styleable11Index5 = 5;
    public static final int styleable11Index6 = 6;
    public static final int styleable11Index7 = 7;

    /**
     * styleable13 has two entries, so Index1, which selects 2130969195, is the last valid
     * position.
     */
    public static final int styleable13Index0 = 0;
    public static final int styleable13Index1 = 1;

    /**
     * Positions in styleable19's seven entries: Index0 selects 2130968643, and Index6, the last,
     * selects 2130969626.
     */
    public static final int styleable19Index0 = 0;
    public static final int styleable19Index1 = 1;
    public static final int styleable19Index2 = 2;
    public static final int styleable19Index3 = 3;
    public static final int styleable19Index4 = 4;
    public static final int styleable19Index5 = 5;
    public static final int styleable19Index6 = 6;

    /**
     * styleable22 holds a single id, 2130969102, so Index0 is its only position.
     */
    public static final int styleable22Index0 = 0;

    /**
     * Positions in styleable23, which has 18 entries. Index16 selects 2130969405, and the final
     * entry, 2130969408 at position 17, has no constant here. Entries 12 to 15 are the same four
     * ids that make up styleable54, where they sit at positions 0 to 3.
     */
    public static final int styleable23Index0 = 0;
    public static final int styleable23Index1 = 1;
    public static final int styleable23Index2 = 2;
    public static final int styleable23Index3 = 3;
    public static final int styleable23Index4 = 4;
    public static final int styleable23Index5 = 5;
    public static final int styleable23Index6 = 6;
    public static final int styleable23Index7 = 7;
    public static final int styleable23Index8 = 8;
    public static final int styleable23Index9 = 9;
    public static final int styleable23Index10 = 10;
    public static final int styleable23Index11 = 11;
    public static final int styleable23Index12 = 12;
    public static final int styleable23Index13 = 13;
    public static final int styleable23Index14 = 14;
    public static final int styleable23Index15 = 15;
    public static final int styleable23Index16 = 16;

    /**
     * Positions in the 42-entry styleable26. Index0 selects 16842804 and Index41 selects the last
     * id, 2130969554. Index7 selects 2130968722, the first entry after the seven smaller ids at
     * positions 0 to 6.
     */
    public static final int styleable26Index0 = 0;
    public static final int styleable26Index1 = 1;
    public static final int styleable26Index2 = 2;
    public static final int styleable26Index3 = 3;
    public static final int styleable26Index4 = 4;
    public static final int styleable26Index5 = 5;
    public static final int styleable26Index6 = 6;
    public static final int styleable26Index7 = 7;
    public static final int styleable26Index8 = 8;
    public static final int styleable26Index9 = 9;
    public static final int styleable26Index10 = 10;
    public static final int styleable26Index11 = 11;
    public static final int styleable26Index12 = 12;
    public static final int styleable26Index13 = 13;
    public static final int styleable26Index14 = 14;
    public static final int styleable26Index15 = 15;
    public static final int styleable26Index16 = 16;
    public static final int styleable26Index17 = 17;
    public static final int styleable26Index18 = 18;
    public static final int styleable26Index19 = 19;
    public static final int styleable26Index20 = 20;
    public static final int styleable26Index21 = 21;
    public static final int styleable26Index22 = 22;
    public static final int styleable26Index23 = 23;
    public static final int styleable26Index24 = 24;
    public static final int styleable26Index25 = 25;
    public static final int styleable26Index26 = 26;
    public static final int styleable26Index27 = 27;
    public static final int styleable26Index28 = 28;
    public static final int styleable26Index29 = 29;
    public static final int styleable26Index30 = 30;
    public static final int styleable26Index31 = 31;
    public static final int styleable26Index32 = 32;
    public static final int styleable26Index33 = 33;
    public static final int styleable26Index34 = 34;
    public static final int styleable26Index35 = 35;
    public static final int styleable26Index36 = 36;
    public static final int styleable26Index37 = 37;
    /**
     * No constant exists for position 38, which holds 2130969408. The numbering is not closed up,
     * so Index39 still selects the entry after it, 2130969415, while Index37 selects 2130969405.
     */
    public static final int styleable26Index39 = 39;
    public static final int styleable26Index40 = 40;
    public static final int styleable26Index41 = 41;

    /**
     * Positions in styleable27's seven entries. Index4 selects 2130969403 and Index6 selects
     * 2130969426; styleable69 holds those same two ids at positions 1 and 2, which only its own
     * constants give.
     */
    public static final int styleable27Index0 = 0;
    public static final int styleable27Index1 = 1;
    public static final int styleable27Index2 = 2;
    public static final int styleable27Index3 = 3;
    public static final int styleable27Index4 = 4;
    public static final int styleable27Index5 = 5;
    public static final int styleable27Index6 = 6;

    /**
     * styleable29 has two entries: 2130968761 at Index0 and 2130968764 at Index1.
     */
    public static final int styleable29Index0 = 0;
    public static final int styleable29Index1 = 1;

    /**
     * Positions in styleable30's three entries. Index1 selects 2130969245, which is also the sole
     * entry of styleable97, where styleable97Index0 reads it instead.
     */
    public static final int styleable30Index0 = 0;
    public static final int styleable30Index1 = 1;
    public static final int styleable30Index2 = 2;

    /**
     * Positions in styleable31, whose 20 entries are covered by Index0 to Index19. Index0 selects
     * 2130968776 and Index19 selects the last id, 2130969591.
     */
    public static final int styleable31Index0 = 0;
    public static final int styleable31Index1 = 1;
    public static final int styleable31Index2 = 2;
    public static final int styleable31Index3 = 3;
    public static final int styleable31Index4 = 4;
    public static final int styleable31Index5 = 5;
    public static final int styleable31Index6 = 6;
    public static final int styleable31Index7 = 7;
    public static final int styleable31Index8 = 8;
    public static final int styleable31Index9 = 9;
    public static final int styleable31Index10 = 10;
    public static final int styleable31Index11 = 11;
    public static final int styleable31Index12 = 12;
    public static final int styleable31Index13 = 13;
    public static final int styleable31Index14 = 14;
    public static final int styleable31Index15 = 15;
    public static final int styleable31Index16 = 16;
    public static final int styleable31Index17 = 17;
    public static final int styleable31Index18 = 18;
    public static final int styleable31Index19 = 19;

    /**
     * styleable32 has two consecutive ids: 2130969138 at Index0 and 2130969139 at Index1.
     */
    public static final int styleable32Index0 = 0;
    public static final int styleable32Index1 = 1;

    /**
     * styleable44 holds 2130968662 and 2130968663, while styleable46 holds only the first. So
     * styleable44Index0 and styleable46Index0 both read 2130968662, each through its own array.
     */
    public static final int styleable44Index0 = 0;
    public static final int styleable44Index1 = 1;

    /**
     * Positions in the 17-entry styleable45. Index0 selects 16842766, and Index1 and Index2 select
     * 2130968651 and 2130968652. The same pair sits at 6 and 7 in styleable68 and at 4 and 5 in
     * styleable108.
     */
    public static final int styleable45Index0 = 0;
    public static final int styleable45Index1 = 1;
    public static final int styleable45Index2 = 2;
    public static final int styleable45Index3 = 3;
    public static final int styleable45Index4 = 4;
    public static final int styleable45Index5 = 5;
    public static final int styleable45Index6 = 6;
    public static final int styleable45Index7 = 7;
    public static final int styleable45Index8 = 8;
    public static final int styleable45Index9 = 9;
    public static final int styleable45Index10 = 10;
    public static final int styleable45Index11 = 11;
    public static final int styleable45Index12 = 12;
    /**
     * Positions 13 and 14 hold 2130969405 and 2130969408 and have no constants. Index15 keeps its
     * true position and selects 2130969415, and Index16 selects the last id, 2130969621.
     */
    public static final int styleable45Index15 = 15;
    public static final int styleable45Index16 = 16;

    /**
     * styleable46 has one entry, 2130968662, so only position 0 exists.
     */
    public static final int styleable46Index0 = 0;

    /**
     * styleable47 has two entries: 2130969116 at Index0 and 2130969203 at Index1.
     */
    public static final int styleable47Index0 = 0;
    public static final int styleable47Index1 = 1;

    /**
     * Positions in styleable50's three entries. Index2 selects 2130969027, which follows the two
     * smaller ids 16843017 and 16843264.
     */
    public static final int styleable50Index0 = 0;
    public static final int styleable50Index1 = 1;
    public static final int styleable50Index2 = 2;

    /**
     * styleable67 holds only 16843296. That id also sits at position 2 of styleable103, which has
     * no index constants, so this group does not apply there.
     */
    public static final int styleable67Index0 = 0;

    /**
     * Positions in the 21-entry styleable68. Index1 to Index4 select 16843191 through 16843194,
     * which styleable71 holds at positions 0 to 3, one lower than here.
     */
    public static final int styleable68Index0 = 0;
    public static final int styleable68Index1 = 1;
    public static final int styleable68Index2 = 2;
    public static final int styleable68Index3 = 3;
    public static final int styleable68Index4 = 4;
    public static final int styleable68Index5 = 5;
    public static final int styleable68Index6 = 6;
    public static final int styleable68Index7 = 7;
    public static final int styleable68Index8 = 8;
    public static final int styleable68Index9 = 9;
    public static final int styleable68Index10 = 10;
    public static final int styleable68Index11 = 11;
    public static final int styleable68Index12 = 12;
    public static final int styleable68Index13 = 13;
    public static final int styleable68Index14 = 14;
    public static final int styleable68Index15 = 15;
    public static final int styleable68Index16 = 16;
    /**
     * Positions 17 and 18, which hold 2130969405 and 2130969408, have no constants. Index19 and
     * Index20 select the last two ids, 2130969474 and 2130969475.
     */
    public static final int styleable68Index19 = 19;
    public static final int styleable68Index20 = 20;

    /**
     * Positions in styleable69's three entries: Index0 selects 2130968720, Index1 selects
     * 2130969403 and Index2 selects 2130969426.
     */
    public static final int styleable69Index0 = 0;
    public static final int styleable69Index1 = 1;
    public static final int styleable69Index2 = 2;

    /**
     * Positions in the ten-entry styleable70, whose constants start at Index1. No constant exists
     * for position 0 (16843277) or position 5 (2130969314). Index4 selects 2130968891 and Index6
     * selects 2130969371, so the missing names do not shift later positions.
     */
    public static final int styleable70Index1 = 1;
    public static final int styleable70Index2 = 2;
    public static final int styleable70Index3 = 3;
    public static final int styleable70Index4 = 4;
    public static final int styleable70Index6 = 6;
    public static final int styleable70Index7 = 7;
    public static final int styleable70Index8 = 8;
    public static final int styleable70Index9 = 9;

    /**
     * Positions in styleable71's ten entries. Index3 selects 16843194, Index4 selects the next
     * entry, 2130969100, and Index9 selects the last, 2130969122.
     */
    public static final int styleable71Index0 = 0;
    public static final int styleable71Index1 = 1;
    public static final int styleable71Index2 = 2;
    public static final int styleable71Index3 = 3;
    public static final int styleable71Index4 = 4;
    public static final int styleable71Index5 = 5;
    public static final int styleable71Index6 = 6;
    public static final int styleable71Index7 = 7;
    public static final int styleable71Index8 = 8;
    public static final int styleable71Index9 = 9;

    /**
     * styleable73 holds 2130968708 and 2130969622. styleable74 has the same two ids in the same
     * order, so both groups have matching values while still naming different arrays.
     */
    public static final int styleable73Index0 = 0;
    public static final int styleable73Index1 = 1;

    /**
     * Positions in styleable74, equal in value to the styleable73 group above.
     */
    public static final int styleable74Index0 = 0;
    public static final int styleable74Index1 = 1;

    /**
     * styleable75 holds just the pair 2130969405 at Index0 and 2130969408 at Index1.
     */
    public static final int styleable75Index0 = 0;
    public static final int styleable75Index1 = 1;

    /**
     * Positions in styleable76, whose entries are 16843958, 16844159 and 2130969202.
     */
    public static final int styleable76Index0 = 0;
    public static final int styleable76Index1 = 1;
    public static final int styleable76Index2 = 2;

    /**
     * Positions in styleable77, which differs from styleable76 only at Index0 (16842804 instead of
     * 16843958). Index1 and Index2 read the same two ids in both arrays.
     */
    public static final int styleable77Index0 = 0;
    public static final int styleable77Index1 = 1;
    public static final int styleable77Index2 = 2;

    /**
     * Positions in styleable79's three entries. Index2 selects the last, 2130969579.
     */
    public static final int styleable79Index0 = 0;
    public static final int styleable79Index1 = 1;
    public static final int styleable79Index2 = 2;

    /**
     * Positions in the eleven-entry styleable89. Index1 selects 2130968927 and Index10 selects the
     * last id, 2130969261.
     */
    public static final int styleable89Index0 = 0;
    public static final int styleable89Index1 = 1;
    public static final int styleable89Index2 = 2;
    public static final int styleable89Index3 = 3;
    public static final int styleable89Index4 = 4;
    public static final int styleable89Index5 = 5;
    public static final int styleable89Index6 = 6;
    public static final int styleable89Index7 = 7;
    public static final int styleable89Index8 = 8;
    public static final int styleable89Index9 = 9;
    public static final int styleable89Index10 = 10;

    /**
     * styleable97 has one entry, 2130969245, so Index0 is its only position.
     */
    public static final int styleable97Index0 = 0;

    /**
     * styleable102 holds the single id 2130968669.
     */
    public static final int styleable102Index0 = 0;

    /**
     * Positions in styleable104, which holds ten ids from 2130968829 to 2130968839 without
     * 2130968834. So Index4 selects 2130968833 and Index5 jumps to 2130968835.
     */
    public static final int styleable104Index0 = 0;
    public static final int styleable104Index1 = 1;
    public static final int styleable104Index2 = 2;
    public static final int styleable104Index3 = 3;
    public static final int styleable104Index4 = 4;
    public static final int styleable104Index5 = 5;
    public static final int styleable104Index6 = 6;
    public static final int styleable104Index7 = 7;
    public static final int styleable104Index8 = 8;
    public static final int styleable104Index9 = 9;

    /**
     * Positions in styleable108's eight entries. Index0 selects 16843039, Index6 selects
     * 2130968927 and Index7 selects the last id, 2130969251.
     */
    public static final int styleable108Index0 = 0;
    public static final int styleable108Index1 = 1;
    public static final int styleable108Index2 = 2;
    public static final int styleable108Index3 = 3;
    public static final int styleable108Index4 = 4;
    public static final int styleable108Index5 = 5;
    public static final int styleable108Index6 = 6;
    public static final int styleable108Index7 = 7;

    /**
     * Positions in the 26-entry styleable117, whose ids run upward from 2130969494 with 2130969517
     * absent. Index22 selects 2130969516 and Index23 selects 2130969518. So from Index23 on, the
     * id is 2130969495 plus the index rather than 2130969494 plus it.
     */
    public static final int styleable117Index0 = 0;
    public static final int styleable117Index1 = 1;
    public static final int styleable117Index2 = 2;
    public static final int styleable117Index3 = 3;
    public static final int styleable117Index4 = 4;
    public static final int styleable117Index5 = 5;
    public static final int styleable117Index6 = 6;
    public static final int styleable117Index7 = 7;
    public static final int styleable117Index8 = 8;
    public static final int styleable117Index9 = 9;
    public static final int styleable117Index10 = 10;
    public static final int styleable117Index11 = 11;
    public static final int styleable117Index12 = 12;
    public static final int styleable117Index13 = 13;
    public static final int styleable117Index14 = 14;
    public static final int styleable117Index15 = 15;
    public static final int styleable117Index16 = 16;
    public static final int styleable117Index17 = 17;
    public static final int styleable117Index18 = 18;
    public static final int styleable117Index19 = 19;
    public static final int styleable117Index20 = 20;
    public static final int styleable117Index21 = 21;
    public static final int styleable117Index22 = 22;
    public static final int styleable117Index23 = 23;
    public static final int styleable117Index24 = 24;
    public static final int styleable117Index25 = 25;

    /**
     * Positions in the 16-entry styleable118. Index0 selects 16842901 and Index10 selects
     * 16843692.
     */
    public static final int styleable118Index0 = 0;
    public static final int styleable118Index1 = 1;
    public static final int styleable118Index2 = 2;
    public static final int styleable118Index3 = 3;
    public static final int styleable118Index4 = 4;
    public static final int styleable118Index5 = 5;
    public static final int styleable118Index6 = 6;
    public static final int styleable118Index7 = 7;
    public static final int styleable118Index8 = 8;
    public static final int styleable118Index9 = 9;
    public static final int styleable118Index10 = 10;
    /**
     * Position 11 (16844165) and position 13 (2130969024) have no constants. Index12 selects
     * 2130969015 and Index14 selects 2130969525, and position 15, the last id 2130969553, has no
     * constant either.
     */
    public static final int styleable118Index12 = 12;
    public static final int styleable118Index14 = 14;

    /**
     * styleable119 holds the single id 2130969551.
     */
    public static final int styleable119Index0 = 0;

    /**
     * Positions in styleable120, the largest indexed array with 65 entries. Index0 selects
     * 16842766, Index5 selects 2130968683, the first entry after five smaller ids, and Index54
     * selects 2130969362.
     */
    public static final int styleable120Index0 = 0;
    public static final int styleable120Index1 = 1;
    public static final int styleable120Index2 = 2;
    public static final int styleable120Index3 = 3;
    public static final int styleable120Index4 = 4;
    public static final int styleable120Index5 = 5;
    public static final int styleable120Index6 = 6;
    public static final int styleable120Index7 = 7;
    public static final int styleable120Index8 = 8;
    public static final int styleable120Index9 = 9;
    public static final int styleable120Index10 = 10;
    public static final int styleable120Index11 = 11;
    public static final int styleable120Index12 = 12;
    public static final int styleable120Index13 = 13;
    public static final int styleable120Index14 = 14;
    public static final int styleable120Index15 = 15;
    public static final int styleable120Index16 = 16;
    public static final int styleable120Index17 = 17;
    public static final int styleable120Index18 = 18;
    public static final int styleable120Index19 = 19;
    public static final int styleable120Index20 = 20;
    public static final int styleable120Index21 = 21;
    public static final int styleable120Index22 = 22;
    public static final int styleable120Index23 = 23;
    public static final int styleable120Index24 = 24;
    public static final int styleable120Index25 = 25;
    public static final int styleable120Index26 = 26;
    public static final int styleable120Index27 = 27;
    public static final int styleable120Index28 = 28;
    public static final int styleable120Index29 = 29;
    public static final int styleable120Index30 = 30;
    public static final int styleable120Index31 = 31;
    public static final int styleable120Index32 = 32;
    public static final int styleable120Index33 = 33;
    public static final int styleable120Index34 = 34;
    public static final int styleable120Index35 = 35;
    public static final int styleable120Index36 = 36;
    public static final int styleable120Index37 = 37;
    public static final int styleable120Index38 = 38;
    public static final int styleable120Index39 = 39;
    public static final int styleable120Index40 = 40;
    public static final int styleable120Index41 = 41;
    public static final int styleable120Index42 = 42;
    public static final int styleable120Index43 = 43;
    public static final int styleable120Index44 = 44;
    public static final int styleable120Index45 = 45;
    public static final int styleable120Index46 = 46;
    public static final int styleable120Index47 = 47;
    public static final int styleable120Index48 = 48;
    public static final int styleable120Index49 = 49;
    public static final int styleable120Index50 = 50;
    public static final int styleable120Index51 = 51;
    public static final int styleable120Index52 = 52;
    public static final int styleable120Index53 = 53;
    public static final int styleable120Index54 = 54;
    /**
     * No constants exist for positions 55 and 56, which hold 2130969405 and 2130969408. Index57
     * selects 2130969460 and Index64 selects the last id, 2130969487.
     */
    public static final int styleable120Index57 = 57;
    public static final int styleable120Index58 = 58;
    public static final int styleable120Index59 = 59;
    public static final int styleable120Index60 = 60;
    public static final int styleable120Index61 = 61;
    public static final int styleable120Index62 = 62;
    public static final int styleable120Index63 = 63;
    public static final int styleable120Index64 = 64;

    /**
     * Positions in styleable121's three entries: 16842804, 2130968937 and 2130968938.
     */
    public static final int styleable121Index0 = 0;
    public static final int styleable121Index1 = 1;
    public static final int styleable121Index2 = 2;

    /**
     * From here on come the arrays themselves, each built once when the class initializes. The
     * final keyword fixes each field's reference but not its elements, and all readers share the
     * same array, so the stored order is what the index constants above depend on. Arrays without
     * a matching index group, such as this 29-entry one, have positions only by counting.
     */
    public static final int[] styleable1 = {
            2130968642, 2130968649, 2130968650, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815,
            2130968816, 2130968885, 2130968902, 2130968903, 2130968927, 2130969035, 2130969042, 2130969071,
            2130969072, 2130969076, 2130969089, 2130969107, 2130969220, 2130969309, 2130969358, 2130969365,
            2130969366, 2130969480, 2130969484, 2130969578, 2130969590
    };
    /**
     * One id, 16842931, which is also position 0 of styleable40 and styleable62.
     */
    public static final int[] styleable2 = {16842931};
    /**
     * One id, 16843071, which is also the first entry of styleable25.
     */
    public static final int[] styleable3 = {16843071};
    /**
     * An empty array with no positions. A TypedArray obtained with it has length zero and nothing
     * to read.
     */
    public static final int[] styleable4 = {};
    /**
     * Shares its first two ids, 2130968642 and 2130968649, with positions 0 and 1 of styleable1,
     * and its last id, 2130969590, with the last entry of styleable1.
     */
    public static final int[] styleable5 = {
            2130968642, 2130968649, 2130968772, 2130969035, 2130969484, 2130969590
    };
    public static final int[] styleable6 = {2130968963, 2130969095};
    public static final int[] styleable7 = {
            16842994, 2130968703, 2130968704, 2130969209, 2130969210, 2130969305, 2130969418, 2130969424
    };
    /**
     * Holds the same six ids in the same order as styleable111, stored as a separate array.
     */
    public static final int[] styleable8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Two ids. 16843161 at position 1 is also position 0 of styleable10 and the only entry of
     * styleable112.
     */
    public static final int[] styleable9 = {16842960, 16843161};
    public static final int[] styleable10 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] styleable11 = {
            16842964, 16843919, 16844096, 2130968927, 2130968964, 2130969199, 2130969200, 2130969472
    };
    public static final int[] styleable12 = {2130969466, 2130969467, 2130969469, 2130969470};
    public static final int[] styleable13 = {2130969194, 2130969195};
    public static final int[] styleable14 = {16843033, 2130969457, 2130969576, 2130969577};
    public static final int[] styleable15 = {16843074, 2130969572, 2130969573, 2130969574};
    public static final int[] styleable16 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] styleable17 = {
            16842804, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968911, 2130968912,
            2130968913, 2130968914, 2130968916, 2130968917, 2130968918, 2130968919, 2130968993, 2130969015,
            2130969024, 2130969130, 2130969202, 2130969525, 2130969553
    };
    public static final int[] styleable18 = {
            16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968612, 2130968618, 2130968619, 2130968620, 2130968621, 2130968634,
            2130968678, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968706, 2130968707,
            2130968719, 2130968728, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785,
            2130968786, 2130968793, 2130968794, 2130968801, 2130968826, 2130968899, 2130968900, 2130968901,
            2130968904, 2130968906, 2130968921, 2130968922, 2130968924, 2130968925, 2130968926, 2130969071,
            2130969087, 2130969205, 2130969206, 2130969207, 2130969208, 2130969211, 2130969212, 2130969213,
            2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969333, 2130969334,
            2130969335, 2130969357, 2130969359, 2130969370, 2130969372, 2130969373, 2130969374, 2130969399,
            2130969400, 2130969401, 2130969402, 2130969435, 2130969436, 2130969492, 2130969536, 2130969538,
            2130969539, 2130969540, 2130969542, 2130969543, 2130969544, 2130969545, 2130969548, 2130969549,
            2130969592, 2130969593, 2130969594, 2130969595, 2130969628, 2130969637, 2130969638, 2130969639,
            2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646
    };
    /**
     * The array addressed by the styleable19 index group. Its seven entries must stay in this
     * order for Index0 through Index6 to read the intended ids.
     */
    public static final int[] styleable19 = {
            2130968643, 2130968654, 2130968656, 2130969073, 2130969253, 2130969315, 2130969626
    };
    public static final int[] styleable20 = {
            16843065, 2130969040, 2130969090, 2130969264, 2130969411, 2130969413, 2130969603, 2130969606,
            2130969608
    };
    public static final int[] styleable21 = {
            2130968651, 2130968927, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130969043,
            2130969326, 2130969328, 2130969329
    };
    public static final int[] styleable22 = {2130969102};
    /**
     * The 18-entry array addressed by the styleable23 index group. Inserting or removing an id
     * before position 16 would change what Index16 reads.
     */
    public static final int[] styleable23 = {
            16843039, 16843840, 2130968651, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668,
            2130968670, 2130968671, 2130968672, 2130969030, 2130969326, 2130969328, 2130969329, 2130969332,
            2130969405, 2130969408
    };
    public static final int[] styleable24 = {2130968622};
    public static final int[] styleable25 = {
            16843071, 16843072, 2130968710, 2130968711, 2130968712, 2130968714, 2130968715, 2130968716,
            2130968817, 2130968818, 2130968820, 2130968821, 2130968823
    };
    /**
     * The 42-entry array addressed by the styleable26 index group: seven smaller ids at positions
     * 0 to 6, followed by the larger ones.
     */
    public static final int[] styleable26 = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968722, 2130968723,
            2130968726, 2130968727, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735,
            2130968736, 2130968737, 2130968738, 2130968739, 2130968744, 2130968745, 2130968746, 2130968748,
            2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968939,
            2130969041, 2130969077, 2130969081, 2130969384, 2130969405, 2130969408, 2130969415, 2130969550,
            2130969554
    };
    public static final int[] styleable27 = {
            2130968721, 2130968740, 2130968741, 2130968742, 2130969403, 2130969425, 2130969426
    };
    public static final int[] styleable28 = {2130969091, 2130969093, 2130969094};
    public static final int[] styleable29 = {2130968761, 2130968764};
    public static final int[] styleable30 = {2130968762, 2130969245, 2130969404};
    public static final int[] styleable31 = {
            2130968776, 2130968777, 2130968824, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970,
            2130968971, 2130968972, 2130968975, 2130969026, 2130969256, 2130969389, 2130969391, 2130969473,
            2130969578, 2130969580, 2130969581, 2130969591
    };
    /**
     * The pair read through styleable32Index0 and styleable32Index1.
     */
    public static final int[] styleable32 = {2130969138, 2130969139};
    public static final int[] styleable33 = {16843173, 16843551, 2130968623};
    public static final int[] styleable34 = {16843015, 2130968701, 2130968708, 2130968709};
    public static final int[] styleable35 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968626, 2130968659,
            2130968660, 2130968661, 2130968718, 2130968807, 2130968910, 2130968995, 2130968996, 2130968997,
            2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005,
            2130969006, 2130969007, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969140,
            2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
            2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156,
            2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
            2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
            2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
            2130969181, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
            2130969190, 2130969290, 2130969291, 2130969341, 2130969348, 2130969612, 2130969614, 2130969629
    };
    public static final int[] styleable36 = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968659, 2130968660, 2130968661, 2130968718,
            2130968804, 2130968807, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000,
            2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969009,
            2130969010, 2130969011, 2130969012, 2130969013, 2130969132, 2130969140, 2130969141, 2130969142,
            2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166,
            2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
            2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969183,
            2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969193
    };
    public static final int[] styleable37 = {2130968809, 2130969352};
    public static final int[] styleable38 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968626, 2130968659, 2130968660, 2130968661, 2130968718, 2130968807, 2130968898, 2130968910,
            2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
            2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969009, 2130969010, 2130969011,
            2130969012, 2130969013, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
            2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153,
            2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
            2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
            2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
            2130969178, 2130969179, 2130969180, 2130969181, 2130969183, 2130969184, 2130969185, 2130969186,
            2130969187, 2130969188, 2130969189, 2130969190, 2130969290, 2130969291, 2130969341, 2130969348,
            2130969612, 2130969614
    };
    public static final int[] styleable39 = {2130969126, 2130969471};
    public static final int[] styleable40 = {
            16842931, 2130969135, 2130969136, 2130969137, 2130969182, 2130969191, 2130969192
    };
    public static final int[] styleable41 = {
            2130968633, 2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968886,
            2130968887
    };
    public static final int[] styleable42 = {
            2130968631, 2130968632, 2130968657, 2130968779, 2130968915, 2130969029, 2130969434, 2130969560
    };
    public static final int[] styleable43 = {
            2130968775, 2130968927, 2130968973, 2130969041, 2130969415, 2130969422
    };
    /**
     * The pair read through styleable44Index0 and styleable44Index1. Its first id is also the only
     * entry of styleable46.
     */
    public static final int[] styleable44 = {2130968662, 2130968663};
    public static final int[] styleable45 = {
            16842766, 2130968651, 2130968652, 2130968677, 2130968927, 2130968939, 2130968981, 2130968982,
            2130969041, 2130969075, 2130969255, 2130969364, 2130969384, 2130969405, 2130969408, 2130969415,
            2130969621
    };
    public static final int[] styleable46 = {2130968662};
    public static final int[] styleable47 = {2130969116, 2130969203};
    public static final int[] styleable48 = {
            2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022
    };
    public static final int[] styleable49 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969014, 2130969023, 2130969024, 2130969025,
            2130969619
    };
    public static final int[] styleable50 = {16843017, 16843264, 2130969027};
    public static final int[] styleable51 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };
    public static final int[] styleable52 = {16843173, 16844052};
    public static final int[] styleable53 = {
            2130968625, 2130968694, 2130968825, 2130968876, 2130969324, 2130969385, 2130969386, 2130969387,
            2130969631
    };
    /**
     * Four ids that also appear, in this order, at positions 12 to 15 of styleable23. A reader of
     * this array uses positions 0 to 3 instead.
     */
    public static final int[] styleable54 = {2130969326, 2130969328, 2130969329, 2130969332};
    public static final int[] styleable55 = {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968878, 2130969028, 2130969290, 2130969292, 2130969612, 2130969614
    };
    public static final int[] styleable56 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968878, 2130969028, 2130969290, 2130969292, 2130969612, 2130969614, 2130969633,
            2130969634, 2130969635, 2130969636
    };
    public static final int[] styleable57 = {
            2130968878, 2130968910, 2130969028, 2130969124, 2130969292, 2130969341, 2130969343, 2130969344,
            2130969345, 2130969346, 2130969427, 2130969612
    };
    public static final int[] styleable58 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968878, 2130969028, 2130969290, 2130969292, 2130969612, 2130969614, 2130969632,
            2130969633, 2130969634, 2130969635
    };
    public static final int[] styleable59 = {
            2130969028, 2130969292, 2130969293, 2130969294, 2130969317, 2130969319, 2130969320, 2130969616,
            2130969617, 2130969618
    };
    public static final int[] styleable60 = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968659, 2130968660, 2130968661, 2130968718, 2130968807, 2130969140, 2130969141, 2130969142,
            2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166,
            2130969167, 2130969168, 2130969169, 2130969170, 2130969172, 2130969173, 2130969174, 2130969175,
            2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969183, 2130969184,
            2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969254, 2130969258,
            2130969263, 2130969267
    };
    public static final int[] styleable61 = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968903, 2130968905, 2130969260, 2130969414
    };
    public static final int[] styleable62 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] styleable63 = {2130969088, 2130969092};
    public static final int[] styleable64 = {16843436, 16843437};
    public static final int[] styleable65 = {2130968644, 2130968645, 2130968646, 2130968647};
    public static final int[] styleable66 = {2130969222, 2130969223, 2130969224, 2130969225, 2130969226};
    /**
     * One id, which styleable103 also keeps at position 2.
     */
    public static final int[] styleable67 = {16843296};
    public static final int[] styleable68 = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968651, 2130968652, 2130968834,
            2130968927, 2130969076, 2130969078, 2130969079, 2130969080, 2130969082, 2130969083, 2130969384,
            2130969405, 2130969408, 2130969474, 2130969475
    };
    /**
     * The three ids read through the styleable69 group. Two of them sit at positions 4 and 6 of
     * styleable27.
     */
    public static final int[] styleable69 = {2130968720, 2130969403, 2130969426};
    public static final int[] styleable70 = {
            16843277, 2130968888, 2130968889, 2130968890, 2130968891, 2130969314, 2130969371, 2130969647,
            2130969648, 2130969649
    };
    public static final int[] styleable71 = {
            16843191, 16843192, 16843193, 16843194, 2130969100, 2130969109, 2130969110, 2130969117,
            2130969118, 2130969122
    };
    public static final int[] styleable72 = {
            16843237, 2130968713, 2130968722, 2130968724, 2130968725, 2130968726, 2130969384, 2130969405,
            2130969408, 2130969468, 2130969474, 2130969475
    };
    /**
     * Equal in content to styleable74 below. Its second id, 2130969622, is also the only entry of
     * styleable115.
     */
    public static final int[] styleable73 = {2130968708, 2130969622};
    public static final int[] styleable74 = {2130968708, 2130969622};
    public static final int[] styleable75 = {2130969405, 2130969408};
    /**
     * styleable76 and the next array share their last two ids and differ only in the first.
     */
    public static final int[] styleable76 = {16843958, 16844159, 2130969202};
    public static final int[] styleable77 = {16842804, 16844159, 2130969202};
    public static final int[] styleable78 = {2130968763, 2130969125};
    public static final int[] styleable79 = {2130969308, 2130969481, 2130969579};
    public static final int[] styleable80 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] styleable81 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968624, 2130968810,
            2130969082, 2130969083, 2130969316, 2130969412, 2130969597
    };
    public static final int[] styleable82 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969363, 2130969478
    };
    public static final int[] styleable83 = {
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274
    };
    public static final int[] styleable84 = {
            2130968626, 2130968910, 2130969289, 2130969291, 2130969341, 2130969612
    };
    public static final int[] styleable85 = {2130969318, 2130969321};
    public static final int[] styleable86 = {
            2130968629, 2130968877, 2130969132, 2130969275, 2130969290, 2130969416
    };
    public static final int[] styleable87 = {2130968892, 2130969133};
    public static final int[] styleable88 = {2130969522, 2130969523, 2130969524};
    public static final int[] styleable89 = {
            2130968651, 2130968927, 2130969099, 2130969104, 2130969105, 2130969108, 2130969120, 2130969121,
            2130969122, 2130969129, 2130969261
    };
    public static final int[] styleable90 = {2130969034, 2130969262};
    public static final int[] styleable91 = {
            16842964, 16842973, 16843039, 2130968927, 2130969034, 2130969099, 2130969101, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113,
            2130969114, 2130969115, 2130969119, 2130969122, 2130969261, 2130969405, 2130969408
    };
    public static final int[] styleable92 = {2130968760, 2130969521};
    public static final int[] styleable93 = {
            2130968907, 2130968908, 2130968909, 2130969201, 2130969250, 2130969257, 2130969295, 2130969312,
            2130969322, 2130969598, 2130969599, 2130969600
    };
    public static final int[] styleable94 = {16843126, 16843465, 2130969323};
    public static final int[] styleable95 = {2130969465};
    public static final int[] styleable96 = {16842972, 16843551, 2130969171, 2130969290, 2130969629};
    /**
     * Single-entry array read through styleable97Index0.
     */
    public static final int[] styleable97 = {2130969245};
    public static final int[] styleable98 = {2130969265, 2130969625};
    public static final int[] styleable99 = {2130969325, 2130969331};
    public static final int[] styleable100 = {
            16842948, 16842987, 16842993, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987,
            2130969134, 2130969382, 2130969433, 2130969458
    };
    public static final int[] styleable101 = {2130969096};
    public static final int[] styleable102 = {2130968669};
    public static final int[] styleable103 = {
            16842970, 16843039, 16843296, 16843364, 2130968765, 2130968802, 2130968893, 2130969031,
            2130969084, 2130969131, 2130969367, 2130969368, 2130969397, 2130969398, 2130969479, 2130969488,
            2130969630
    };
    public static final int[] styleable104 = {
            2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968835, 2130968836, 2130968837,
            2130968838, 2130968839
    };
    public static final int[] styleable105 = {
            2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130969405,
            2130969408, 2130969474, 2130969475
    };
    public static final int[] styleable106 = {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969032, 2130969033, 2130969127, 2130969128,
            2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969569, 2130969570, 2130969571,
            2130969575, 2130969603, 2130969604, 2130969605, 2130969607
    };
    public static final int[] styleable107 = {2130969429, 2130969430, 2130969431};
    public static final int[] styleable108 = {
            16843039, 2130968610, 2130968627, 2130968648, 2130968651, 2130968652, 2130968927, 2130969251
    };
    public static final int[] styleable109 = {16842930, 16843126, 16843131, 16843362, 2130969358};
    public static final int[] styleable110 = {16842960, 2130968808};
    /**
     * Same content as styleable8, but a separate array.
     */
    public static final int[] styleable111 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Single id 16843161, which also sits at position 1 of styleable9 and position 0 of
     * styleable10.
     */
    public static final int[] styleable112 = {16843161};
    public static final int[] styleable113 = {2130968894};
    public static final int[] styleable114 = {
            16843044, 16843045, 16843074, 2130969417, 2130969437, 2130969490, 2130969491, 2130969493,
            2130969566, 2130969567, 2130969568, 2130969602, 2130969609, 2130969610
    };
    public static final int[] styleable115 = {2130969622};
    public static final int[] styleable116 = {16842754, 16842994, 16843087};
    /**
     * The 26 ids addressed by the styleable117 group. 2130969517 does not occur, which is why the
     * ids from position 23 onward run one ahead of the plain count.
     */
    public static final int[] styleable117 = {
            2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501,
            2130969502, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509,
            2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969518,
            2130969519, 2130969520
    };
    public static final int[] styleable118 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969015, 2130969024, 2130969525, 2130969553
    };
    public static final int[] styleable119 = {2130969551};
    /**
     * The 65-entry array addressed by the styleable120 index group, with five smaller ids first
     * and the rest in order after them.
     */
    public static final int[] styleable120 = {
            16842766, 16842906, 16843039, 16843071, 16843088, 2130968683, 2130968684, 2130968685, 2130968686,
            2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968841,
            2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968931, 2130968932, 2130968933,
            2130968934, 2130968935, 2130968936, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944,
            2130968945, 2130968946, 2130968965, 2130969036, 2130969037, 2130969038, 2130969039, 2130969046,
            2130969047, 2130969048, 2130969049, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
            2130969349, 2130969350, 2130969351, 2130969360, 2130969361, 2130969362, 2130969405, 2130969408,
            2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969485, 2130969486, 2130969487
    };
    public static final int[] styleable121 = {16842804, 2130968937, 2130968938};
    public static final int[] styleable122 = {
            16842927, 16843072, 2130968702, 2130968773, 2130968774, 2130968811, 2130968812, 2130968813,
            2130968814, 2130968815, 2130968816, 2130969220, 2130969221, 2130969252, 2130969261, 2130969306,
            2130969307, 2130969358, 2130969480, 2130969482, 2130969483, 2130969578, 2130969582, 2130969583,
            2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589
    };
    public static final int[] styleable123 = {
            16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968651
    };
    public static final int[] styleable124 = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840
    };
    public static final int[] styleable125 = {
            16842960, 2130968640, 2130968805, 2130968806, 2130968923, 2130969133, 2130969287, 2130969341,
            2130969459, 2130969611, 2130969613
    };
    public static final int[] styleable126 = {2130968808, 2130969376, 2130969377, 2130969378, 2130969379};
    public static final int[] styleable127 = {16842752, 16842970, 2130969327, 2130969330, 2130969558};
    /**
     * Three ids. 2130968651 and 2130968652 at positions 1 and 2 recur as a pair in styleable45,
     * styleable68 and styleable108.
     */
    public static final int[] styleable128 = {16842964, 2130968651, 2130968652};
    /**
     * One id, 16842948, which is also position 0 of styleable35, styleable36, styleable38,
     * styleable60 and styleable100.
     */
    public static final int[] styleable129 = {16842948};
    /**
     * Three ids in the last array of the class. 16842960 also opens styleable110 and styleable125.
     */
    public static final int[] styleable130 = {16842960, 16842994, 16842995};
}
