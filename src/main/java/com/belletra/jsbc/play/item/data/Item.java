/*
 * Holds integer codes for race items, gold-race items, cars, car enhancements, slots, gold packs,
 * fragments and shop goods, plus the key strings and type numbers used for SMS billing. A shared
 * instance, created lazily by getInstance, builds its attribute table in the constructor. Pay
 * items enter a SparseArray only through add, and pay info exists only after initPayInfo is
 * called. sendSMS turns a type code into a key string and hands it, with the caller's callback, to
 * FeeInterface.sendSMS. getMoney returns a gold amount for three of the SMS types.
 */
package com.belletra.jsbc.play.item.data;

import android.util.SparseArray;

import zj.sdk.charge.BillingCallback;
import zj.sdk.charge.FeeInterface;

/**
 * 道具类型
 */
public final class Item {
    // ----------play

    public static final int NONE = -1;
    public static final int MISSILE = 1;
    public static final int MINE = 2;
    public static final int DEFENSE = 3;
    public static final int SPEED_UP = 4;
    public static final int BIG_BOMB = 5;
    
   
    
    /**
     * Gold-race codes continue the play numbering at 6 to 10, but itemTypeToName does not accept
     * them.
     */
    public static final int GOLD_RACE_TICKET = 6;
    public static final int GOLD_ADD_TIME = 7;
    public static final int GOLD_AUTO_EAT = 8;
    public static final int GOLD_SPEED_UP = 9;
    public static final int GOLD_DOUBLE_PRIZE = 10;
    
    

    // ------property

    /** 购买金币 */
    public static final int GOLD = 0;

    // ----------car

    public static final int CAR_1 = 101;
    public static final int CAR_2 = 102;
    public static final int CAR_3 = 103;
    public static final int CAR_4 = 104;
    public static final int CAR_5 = 105;
    public static final int CAR_6 = 106;
    public static final int CAR_7 = 107;
    public static final int CAR_8 = 108;
    /**
     * Each test-drive code is its car code plus 10, so CAR_3 (103) pairs with CAR_3_TEST_DRIVE
     * (113).
     */
    public static final int CAR_1_TEST_DRIVE = 111;
    public static final int CAR_2_TEST_DRIVE = 112;
    public static final int CAR_3_TEST_DRIVE = 113;
    public static final int CAR_4_TEST_DRIVE = 114;
    public static final int CAR_5_TEST_DRIVE = 115;
    public static final int CAR_6_TEST_DRIVE = 116;
    public static final int CAR_7_TEST_DRIVE = 117;
    public static final int CAR_8_TEST_DRIVE = 118;
    // ---------------car enhance
    
    public static final int CAR_1_ENHANCE = 201;
    /**
     * Each enhance code is its car code plus 100, so CAR_2 (102) pairs with CAR_2_ENHANCE (202).
     */
    public static final int CAR_2_ENHANCE = 202;
    public static final int CAR_3_ENHANCE = 203;
    public static final int CAR_4_ENHANCE = 204;
    public static final int CAR_5_ENHANCE = 205;
    public static final int CAR_6_ENHANCE = 206;
    public static final int CAR_7_ENHANCE = 207;
    public static final int CAR_8_ENHANCE = 208;

    /**
     * Slots, gold packs and fragments share one run from 301 to 320, so a new entry here must not
     * reuse a number in that run.
     */
    public static final int ADD_SLOT_4 = 301;
    public static final int ADD_SLOT_5 = 302;
    
    public static final int GOLD_1 = 303;
    public static final int GOLD_2 = 304;
    public static final int GOLD_3 = 305;
    public static final int GOLD_4 = 306;
    public static final int GOLD_5 = 307;
    public static final int GOLD_6 = 308;
    
    public static final int FRAGMENT_1 = 309;
    public static final int FRAGMENT_2 = 310;
    public static final int FRAGMENT_3 = 311;
    public static final int FRAGMENT_4 = 312;
    public static final int FRAGMENT_5 = 313;
    public static final int FRAGMENT_6 = 314;
    public static final int FRAGMENT_7 = 315;
    public static final int FRAGMENT_8 = 316;
    public static final int FRAGMENT_9 = 317;
    public static final int FRAGMENT_10 = 318;
    public static final int FRAGMENT_11 = 319;
    public static final int FRAGMENT_12 = 320;
    /**
     * Shop goods use 401 to 405; MAP is 402 and CUP is 401.
     */
    public static final int MAP = 402;
    public static final int CUP = 401;
    public static final int CAR_6_CHEAP = 403;
    public static final int OIL = 404;
    public static final int NEW_PLAYER_GIFT = 405;
    
    /**
     * These strings are what FeeInterface.sendSMS receives; sendSMS chooses one from an SMSTYPE or
     * car or map code.
     */
    public static final String SMSKEY_NEWGIFT = "newgift";
    public static final String SMSKEY_GOLD1 = "gold1";
    public static final String SMSKEY_GOLD2 = "gold2";
    public static final String SMSKEY_GOLD3 = "gold3";
    public static final String SMSKEY_GoldRaceTicket = "GoldRaceTicket";
    public static final String SMSKEY_ADDTIME = "addtime";
    public static final String SMSKEY_DOUBLE = "DoublePrize";
    public static final String SMSKEY_SPEEDUP = "speedup";
    public static final String SMSKEY_AUTOGETMONDY = "autogetmondy";
    public static final String SMSKEY_BIG_BOMB = "bigbomb";
    
    
    public static final String SMSKEY_CAR_1 = "car1";
    public static final String SMSKEY_CAR_2 = "car2";
    public static final String SMSKEY_CAR_3 = "car3";
    public static final String SMSKEY_CAR_4 = "car4";
    public static final String SMSKEY_CAR_5 = "car5";
    public static final String SMSKEY_CAR_6 = "car6";
    public static final String SMSKEY_CAR_7 = "car7";
    public static final String SMSKEY_CAR_8 = "car8";
    public static final String SMSKEY_MAP = "buymap";
    
    
    /**
     * SMS type numbers form their own space starting at 0, so 1 means MISSILE to itemTypeToName
     * but GOLD1 to sendSMS and getMoney.
     */
    public static final int SMSTYPE_NEWGIFT = 0;
    public static final int SMSTYPE_GOLD1 = 1;
    public static final int SMSTYPE_GOLD2 = 2;
    public static final int SMSTYPE_GOLD3 = 3;
    public static final int SMSTYPE_ADDTIME = 4;
    public static final int SMSTYPE_DOUBLE = 5;
    public static final int SMSTYPE_SPEEDUP = 6;
    public static final int SMSTYPE_AUTOGETMONDY = 7;
    public static final int SMSTYPE_BIG_BOMB = 8;
    public static final int SMSTYPE_GoldRaceTicket = 9; 

    private static Item mInstance;

    /**
     * Filled once by the constructor, so getAttribute can use it on any instance.
     */
    private ItemAttributes mItemAttributes;

    /**
     * Null until the first add call.
     */
    private SparseArray<PayItem> mPayItems;
    
    /**
     * Stays null until initPayInfo runs.
     */
    public ItemPayInfo_Free mPayInfo;
    
    /**
     * The constructor is public, so other instances can exist, each with its own attributes and
     * pay items.
     */
    public static Item getInstance() {
        if (mInstance == null) {
            mInstance = new Item();
        }
        return mInstance;
    }

    /**
     * Builds only the attribute table; mPayItems and mPayInfo are left unset.
     */
    public Item() {
        initAttributes();
    }

    /**
     * Writes the key into item.index so the item carries its own key, and a second add with the
     * same key replaces the earlier item.
     */
    protected final void add(int key, PayItem item) {
        if (mPayItems == null) {
            mPayItems = new SparseArray<PayItem>();
        }

        item.index = key;
        mPayItems.put(key, item);
    }

    /**
     * Accepts only the five play items; NONE, the gold-race codes and anything else throw a
     * RuntimeException naming the bad type.
     */
    public static String itemTypeToName(int type) {
        String name;
        switch (type) {
        case Item.MISSILE:
            name = "missile";
            break;
        case Item.MINE:
            name = "mine";
            break;
        case Item.BIG_BOMB:
            name = "big_bomb";
            break;
        case Item.DEFENSE:
            name = "defense";
            break;
        case Item.SPEED_UP:
            name = "speed";
            break;
        default:
            throw new RuntimeException("错误的道具类型： " + type);
        }

        return name;
    }

    /**
     * Delegates to the attribute table and returns a plain Object that the caller has to cast.
     */
    public final Object getAttribute(int key) {
        return mItemAttributes.get(key);
    }

    /**
     * SparseArray.get gives null for a key that was never added.
     */
    public final PayItem getPayItem(int key) {
        return mPayItems.get(key);
    }

    private void initAttributes() {
        mItemAttributes = new ItemAttributesDefault();
    }

    /**
     * Each call replaces mPayInfo with a new object and runs its own initPayInfo.
     */
    public void initPayInfo() {
        mPayInfo = new ItemPayInfo_Free();
        mPayInfo.initPayInfo();
    }
    
    /**
     * Switches on SMSTYPE values 0 to 9 and on the MAP and CAR_1 to CAR_8 item codes; these ranges
     * do not overlap, so one switch covers both.
     */
    public static void sendSMS(int index, BillingCallback callback){
        String key="";
        switch (index) {
        case Item.SMSTYPE_NEWGIFT:
            key = Item.SMSKEY_NEWGIFT;
            break;
        case Item.SMSTYPE_GOLD1:
            key = Item.SMSKEY_GOLD1;
            break;    
            
        case Item.SMSTYPE_GOLD2:
            key = Item.SMSKEY_GOLD2;
            break;    
        case Item.SMSTYPE_GOLD3:
            key = Item.SMSKEY_GOLD3;
            break;   
        case Item.SMSTYPE_ADDTIME:
            key = Item.SMSKEY_ADDTIME;
            break; 
        case Item.SMSTYPE_DOUBLE:
            key = Item.SMSKEY_DOUBLE;
            break; 
        case Item.SMSTYPE_SPEEDUP:
            key = Item.SMSKEY_SPEEDUP;
            break; 
        case Item.SMSTYPE_AUTOGETMONDY:
            key = Item.SMSKEY_AUTOGETMONDY;
            break; 
            
        case Item.SMSTYPE_BIG_BOMB:
            key = Item.SMSKEY_BIG_BOMB;
            break;
        case Item.SMSTYPE_GoldRaceTicket:
            key = Item.SMSKEY_GoldRaceTicket;
            break;
            
        // Car and map purchases pass their item code, not an SMSTYPE number.
        case MAP:
            key = SMSKEY_MAP;
            break;
        case CAR_1:
            key = SMSKEY_CAR_1;
            break;
        case CAR_2:
            key = SMSKEY_CAR_2;
            break;
        case CAR_3:
            key = SMSKEY_CAR_3;
            break;
        case CAR_4:
            key = SMSKEY_CAR_4;
            break;
        case CAR_5:
            key = SMSKEY_CAR_5;
            break;
        case CAR_6:
            key = SMSKEY_CAR_6;
            break;
        case CAR_7:
            key = SMSKEY_CAR_7;
            break;
            
        case CAR_8:
            key = SMSKEY_CAR_8;
            break;
        // Any other index keeps key at its initial value and still reaches FeeInterface.sendSMS.
        default:
            break;
        }
        FeeInterface.sendSMS(key, callback);
    }
    
    
    /**
     * Only GOLD1, GOLD2 and GOLD3 give a nonzero amount; every other index, including
     * SMSTYPE_NEWGIFT, returns 0.
     */
    public static int getMoney(int index){
        int money=0;
        switch (index) {
        
        case Item.SMSTYPE_GOLD1:
            money = 1280000;
            break;    
            
        case Item.SMSTYPE_GOLD2:
            // 14180000 minus 7000000 gives 7180000, and GOLD3 below gives 22880000 minus 7000000,
            // which is 15880000.
            money = 14180000-7000000;
            break;    
        case Item.SMSTYPE_GOLD3:
            money = 22880000-7000000;
            break;    
       
            
        default:
            break;
        }
        return money;
    }
    
}
