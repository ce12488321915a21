package com.telriren.android.cache.slots;

import com.telriren.android.cache.annotation.FieldIndex;
import com.telriren.android.cache.collect.ValueSources.ValueSource;
import com.telriren.android.shell.common.BaseTask;
import com.telriren.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SlotTable implements Serializable
{
    @FieldIndex(index = 120)
    public SlotValue slot120;

    @FieldIndex(index = 237)
    public SlotValue slot237;

    @FieldIndex(index = 69)
    public SlotValue slot69;

    @FieldIndex(index = 11)
    public SlotValue slot11;

    @FieldIndex(index = 213)
    public SlotValue slot213;

    @FieldIndex(index = 76)
    public SlotValue slot76;

    @FieldIndex(index = 63)
    public SlotValue slot63;

    @FieldIndex(index = 23)
    public SlotValue slot23;

    @FieldIndex(index = 55)
    public SlotValue slot55;

    @FieldIndex(index = 40)
    public SlotValue slot40;

    @FieldIndex(index = 21)
    public SlotValue slot21;

    @FieldIndex(index = 32)
    public SlotValue slot32;

    @FieldIndex(index = 148)
    public SlotValue slot148;

    @FieldIndex(index = 72)
    public SlotValue slot72;

    @FieldIndex(index = 128)
    public SlotValue slot128;

    @FieldIndex(index = 227)
    public SlotValue slot227;

    @FieldIndex(index = 38)
    public SlotValue slot38;

    @FieldIndex(index = 207)
    public SlotValue slot207;

    @FieldIndex(index = 103)
    public SlotValue slot103;

    @FieldIndex(index = 34)
    public SlotValue slot34;

    @FieldIndex(index = 33)
    public SlotValue slot33;

    @FieldIndex(index = 1)
    public SlotValue slot1;

    @FieldIndex(index = 110)
    public SlotValue slot110;

    @FieldIndex(index = 8)
    public SlotValue slot8;

    @FieldIndex(index = 20)
    public SlotValue slot20;

    @FieldIndex(index = 51)
    public SlotValue slot51;

    @FieldIndex(index = 42)
    public SlotValue slot42;

    @FieldIndex(index = 0)
    public SlotValue slot0;

    @FieldIndex(index = 43)
    public SlotValue slot43;

    @FieldIndex(index = 88)
    public SlotValue slot88;

    @FieldIndex(index = 121)
    public SlotValue slot121;

    @FieldIndex(index = 75)
    public SlotValue slot75;

    @FieldIndex(index = 27)
    public SlotValue slot27;

    @FieldIndex(index = 71)
    public SlotValue slot71;

    @FieldIndex(index = 222)
    public SlotValue slot222;

    @FieldIndex(index = 35)
    public SlotValue slot35;

    @FieldIndex(index = 36)
    public SlotValue slot36;

    @FieldIndex(index = 24)
    public SlotValue slot24;

    @FieldIndex(index = 200)
    public SlotValue slot200;

    @FieldIndex(index = 93)
    public SlotValue slot93;

    @FieldIndex(index = 132)
    public SlotValue slot132;

    @FieldIndex(index = 49)
    public SlotValue slot49;

    @FieldIndex(index = 127)
    public SlotValue slot127;

    @FieldIndex(index = 112)
    public SlotValue slot112;

    @FieldIndex(index = 101)
    public SlotValue slot101;

    @FieldIndex(index = 220)
    public SlotValue slot220;

    @FieldIndex(index = 108)
    public SlotValue slot108;

    @FieldIndex(index = 78)
    public SlotValue slot78;

    @FieldIndex(index = 114)
    public SlotValue slot114;

    @FieldIndex(index = 96)
    public SlotValue slot96;

    @FieldIndex(index = 50)
    public SlotValue slot50;

    @FieldIndex(index = 91)
    public SlotValue slot91;

    @FieldIndex(index = 204)
    public SlotValue slot204;

    @FieldIndex(index = 3)
    public SlotValue slot3;

    @FieldIndex(index = 82)
    public SlotValue slot82;

    @FieldIndex(index = 102)
    public SlotValue slot102;

    @FieldIndex(index = 64)
    public SlotValue slot64;

    @FieldIndex(index = 147)
    public SlotValue slot147;

    @FieldIndex(index = 212)
    public SlotValue slot212;

    @FieldIndex(index = 57)
    public SlotValue slot57;

    @FieldIndex(index = 29)
    public SlotValue slot29;

    @FieldIndex(index = 73)
    public SlotValue slot73;

    @FieldIndex(index = 54)
    public SlotValue slot54;

    @FieldIndex(index = 85)
    public SlotValue slot85;

    @FieldIndex(index = 106)
    public SlotValue slot106;

    @FieldIndex(index = 62)
    public SlotValue slot62;

    @FieldIndex(index = 61)
    public SlotValue slot61;

    @FieldIndex(index = 214)
    public SlotValue slot214;

    @FieldIndex(index = 79)
    public SlotValue slot79;

    @FieldIndex(index = 7)
    public SlotValue slot7;

    @FieldIndex(index = 239)
    public SlotValue slot239;

    @FieldIndex(index = 80)
    public SlotValue slot80;

    @FieldIndex(index = 152)
    public SlotValue slot152;

    @FieldIndex(index = 41)
    public SlotValue slot41;

    @FieldIndex(index = 25)
    public SlotValue slot25;

    @FieldIndex(index = 205)
    public SlotValue slot205;

    @FieldIndex(index = 39)
    public SlotValue slot39;

    @FieldIndex(index = 233)
    public SlotValue slot233;

    @FieldIndex(index = 47)
    public SlotValue slot47;

    @FieldIndex(index = 228)
    public SlotValue slot228;

    @FieldIndex(index = 229)
    public SlotValue slot229;

    @FieldIndex(index = 68)
    public SlotValue slot68;

    @FieldIndex(index = 138)
    public SlotValue slot138;

    @FieldIndex(index = 60)
    public SlotValue slot60;

    @FieldIndex(index = 28)
    public SlotValue slot28;

    @FieldIndex(index = 83)
    public SlotValue slot83;

    @FieldIndex(index = 74)
    public SlotValue slot74;

    @FieldIndex(index = 53)
    public SlotValue slot53;

    @FieldIndex(index = 135)
    public SlotValue slot135;

    @FieldIndex(index = 107)
    public SlotValue slot107;

    @FieldIndex(index = 6)
    public SlotValue slot6;

    @FieldIndex(index = 48)
    public SlotValue slot48;

    @FieldIndex(index = 145)
    public SlotValue slot145;

    @FieldIndex(index = 221)
    public SlotValue slot221;

    @FieldIndex(index = 118)
    public SlotValue slot118;

    @FieldIndex(index = 65)
    public SlotValue slot65;

    @FieldIndex(index = 10)
    public SlotValue slot10;

    @FieldIndex(index = 12)
    public SlotValue slot12;

    @FieldIndex(index = 126)
    public SlotValue slot126;

    @FieldIndex(index = 123)
    public SlotValue slot123;

    @FieldIndex(index = 14)
    public SlotValue slot14;

    @FieldIndex(index = 46)
    public SlotValue slot46;

    @FieldIndex(index = 37)
    public SlotValue slot37;

    @FieldIndex(index = 149)
    public SlotValue slot149;

    @FieldIndex(index = 13)
    public SlotValue slot13;

    @FieldIndex(index = 87)
    public SlotValue slot87;

    @FieldIndex(index = 84)
    public SlotValue slot84;

    @FieldIndex(index = 66)
    public SlotValue slot66;

    @FieldIndex(index = 86)
    public SlotValue slot86;

    @FieldIndex(index = 77)
    public SlotValue slot77;

    @FieldIndex(index = 146)
    public SlotValue slot146;

    @FieldIndex(index = 134)
    public SlotValue slot134;

    @FieldIndex(index = 22)
    public SlotValue slot22;

    @FieldIndex(index = 44)
    public SlotValue slot44;

    @FieldIndex(index = 30)
    public SlotValue slot30;

    @FieldIndex(index = 4)
    public SlotValue slot4;

    @FieldIndex(index = 113)
    public SlotValue slot113;

    @FieldIndex(index = 5)
    public SlotValue slot5;

    @FieldIndex(index = 104)
    public SlotValue slot104;

    @FieldIndex(index = 97)
    public SlotValue slot97;

    public SlotTable() {
        getSlot0();
        getSlot1();
        getSlot3();
        getSlot4();
        getSlot5();
        getSlot6();
        getSlot7();
        getSlot8();
        getSlot10();
        getSlot11();
        getSlot12();
        getSlot13();
        getSlot14();
        getSlot20();
        getSlot21();
        getSlot22();
        getSlot23();
        getSlot24();
        getSlot25();
        getSlot27();
        getSlot28();
        getSlot29();
        getSlot30();
        getSlot32();
        getSlot33();
        getSlot34();
        getSlot35();
        getSlot36();
        getSlot37();
        getSlot38();
        getSlot39();
        getSlot40();
        getSlot41();
        getSlot42();
        getSlot43();
        getSlot44();
        getSlot46();
        getSlot47();
        getSlot48();
        getSlot49();
        getSlot50();
        getSlot51();
        getSlot53();
        getSlot54();
        getSlot55();
        getSlot57();
        getSlot60();
        getSlot61();
        getSlot62();
        getSlot63();
        getSlot64();
        getSlot65();
        getSlot66();
        getSlot68();
        getSlot69();
        getSlot71();
        getSlot72();
        getSlot73();
        getSlot74();
        getSlot75();
        getSlot76();
        getSlot77();
        getSlot78();
        getSlot79();
        getSlot80();
        getSlot82();
        getSlot83();
        getSlot84();
        getSlot85();
        getSlot86();
        getSlot87();
        getSlot88();
        getSlot91();
        getSlot93();
        getSlot96();
        getSlot97();
        getSlot101();
        getSlot102();
        getSlot103();
        getSlot104();
        getSlot106();
        getSlot107();
        getSlot108();
        getSlot110();
        getSlot112();
        getSlot113();
        getSlot114();
        getSlot118();
        getSlot120();
        getSlot121();
        getSlot123();
        getSlot126();
        getSlot127();
        getSlot128();
        getSlot132();
        getSlot134();
        getSlot135();
        getSlot138();
        getSlot145();
        getSlot146();
        getSlot147();
        getSlot148();
        getSlot149();
        getSlot152();
        getSlot200();
        getSlot204();
        getSlot205();
        getSlot207();
        getSlot212();
        getSlot213();
        getSlot214();
        getSlot220();
        getSlot221();
        getSlot222();
        getSlot227();
        getSlot228();
        getSlot229();
        getSlot233();
        getSlot237();
        getSlot239();
    }

    private SlotValue getSlot120() {
        return slot120;
    }

    private SlotValue getSlot237() {
        return slot237;
    }

    private SlotValue getSlot69() {
        return slot69;
    }

    private SlotValue getSlot11() {
        return slot11;
    }

    private SlotValue getSlot213() {
        return slot213;
    }

    private SlotValue getSlot76() {
        return slot76;
    }

    private SlotValue getSlot63() {
        return slot63;
    }

    private SlotValue getSlot23() {
        return slot23;
    }

    private SlotValue getSlot55() {
        return slot55;
    }

    private SlotValue getSlot40() {
        return slot40;
    }

    private SlotValue getSlot21() {
        return slot21;
    }

    private SlotValue getSlot32() {
        return slot32;
    }

    private SlotValue getSlot148() {
        return slot148;
    }

    private SlotValue getSlot72() {
        return slot72;
    }

    private SlotValue getSlot128() {
        return slot128;
    }

    private SlotValue getSlot227() {
        return slot227;
    }

    private SlotValue getSlot38() {
        return slot38;
    }

    private SlotValue getSlot207() {
        return slot207;
    }

    private SlotValue getSlot103() {
        return slot103;
    }

    private SlotValue getSlot34() {
        return slot34;
    }

    private SlotValue getSlot33() {
        return slot33;
    }

    private SlotValue getSlot1() {
        return slot1;
    }

    private SlotValue toLongSlot(SlotValue src) {
        SlotValue dst = SlotValue.copyOf(src);
        dst.type = 4; // long
        try {
            dst.value = Long.parseLong((String) src.value);
        } catch (Throwable e) {
            dst.value = -1L;
        }

        return dst;
    }

    private SlotValue getSlot110() {
        return slot110;
    }

    private SlotValue getSlot8() {
        return slot8;
    }

    private SlotValue getSlot20() {
        return slot20;
    }

    private SlotValue getSlot51() {
        return slot51;
    }

    private SlotValue getSlot42() {
        return slot42;
    }

    private SlotValue getSlot0() {
        return slot0;
    }

    private SlotValue toIntSlot(SlotValue src) {
        SlotValue dst = SlotValue.copyOf(src);
        dst.type = 3; // int
        try {
            dst.value = Integer.parseInt((String) src.value);
        } catch (Throwable e) {
            dst.value = -1;
        }

        return dst;
    }

    //字串解码
    private static String decodeText(String source, int key) {
        try {
            int index;
            int len = source.length() / 2;

            char[] arrayOfC = source.toCharArray();
            byte[] b = new byte[len];

            for (index = 0; index < len; index++) {
                b[index] = (byte) (("".indexOf(arrayOfC[index * 2]) << 4) | "".indexOf(arrayOfC[index * 2 + 1]));
            }
            byte mask = (byte) (key ^ 0x7e);
            b[0] ^= 0x30;
            byte temp = b[0];
            for (index = 1; index < len; index++) {
                b[index] = (byte) (temp ^ b[index] ^ mask);
                temp = b[index];
            }
            return new String(b, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // Splits the source value into a fixed number of string slots keyed 0..size-1
    private Map parseSlots(ValueSource source, int size) {
        String source1;
        Map resultMap = new HashMap();
        for (int i = 0; i < size; i++) {
            SlotValue slotValue = new SlotValue();
            slotValue.ok = false;
            slotValue.type = 2; // string
            resultMap.put(i, slotValue);
        }

        try {
            source1 = (String) source.get();
            String[] spilter = source1.split(decodeText("", 12), -2);


            if (spilter.length == size) {
                for (int i = 0; i < size; i++) {
                    SlotValue slotV = (SlotValue) resultMap.get(i);

                    slotV.value = spilter[i];
                    slotV.ok = true;
                    resultMap.put(i, slotV);
                }
            }
        } catch (Throwable e) {
            for (int i = 0; i < size; i++) {
                SlotValue slotValue = (SlotValue) resultMap.get(i);
                slotValue.ok = false;
                slotValue.error = BaseTask.toErrorInfo(e).toString();
                resultMap.put(i, slotValue);
            }
        }

        return resultMap;
    }

    private SlotValue getSlot43() {
        return slot43;
    }

    private SlotValue getSlot88() {
        return slot88;
    }

    private SlotValue getSlot121() {
        return slot121;
    }

    private SlotValue getSlot75() {
        return slot75;
    }

    private SlotValue getSlot27() {
        return slot27;
    }

    private SlotValue getSlot71() {
        return slot71;
    }

    private SlotValue getSlot222() {
        return slot222;
    }

    private SlotValue getSlot35() {
        return slot35;
    }

    private SlotValue getSlot36() {
        return slot36;
    }

    private SlotValue getSlot24() {
        return slot24;
    }

    private SlotValue getSlot200() {
        return slot200;
    }

    private SlotValue getSlot93() {
        return slot93;
    }

    private SlotValue getSlot132() {
        return slot132;
    }

    private SlotValue getSlot49() {
        return slot49;
    }

    private SlotValue getSlot127() {
        return slot127;
    }

    private SlotValue getSlot112() {
        return slot112;
    }

    private SlotValue getSlot101() {
        return slot101;
    }

    private SlotValue getSlot220() {
        return slot220;
    }

    private SlotValue getSlot108() {
        return slot108;
    }

    private SlotValue getSlot78() {
        return slot78;
    }

    private SlotValue getSlot114() {
        return slot114;
    }

    private SlotValue getSlot96() {
        return slot96;
    }

    private SlotValue getSlot50() {
        return slot50;
    }

    private SlotValue getSlot91() {
        return slot91;
    }

    private SlotValue getSlot204() {
        return slot204;
    }

    private SlotValue getSlot3() {
        return slot3;
    }

    private SlotValue getSlot82() {
        return slot82;
    }

    private SlotValue getSlot102() {
        return slot102;
    }

    private SlotValue getSlot64() {
        return slot64;
    }

    private SlotValue getSlot147() {
        return slot147;
    }

    private SlotValue getSlot212() {
        return slot212;
    }

    private SlotValue getSlot57() {
        return slot57;
    }

    private SlotValue getSlot29() {
        return slot29;
    }

    private SlotValue getSlot73() {
        return slot73;
    }

    private SlotValue getSlot54() {
        return slot54;
    }

    private SlotValue getSlot85() {
        return slot85;
    }

    private SlotValue getSlot106() {
        return slot106;
    }

    private SlotValue getSlot62() {
        return slot62;
    }

    private SlotValue getSlot61() {
        return slot61;
    }

    private SlotValue getSlot214() {
        return slot214;
    }

    private SlotValue getSlot79() {
        return slot79;
    }

    private SlotValue getSlot7() {
        return slot7;
    }

    private SlotValue getSlot239() {
        return slot239;
    }

    private SlotValue getSlot80() {
        return slot80;
    }

    private SlotValue getSlot152() {
        return slot152;
    }

    private SlotValue getSlot41() {
        return slot41;
    }

    private SlotValue getSlot25() {
        return slot25;
    }

    private SlotValue getSlot205() {
        return slot205;
    }

    private SlotValue getSlot39() {
        return slot39;
    }

    private SlotValue getSlot233() {
        return slot233;
    }

    private SlotValue getSlot47() {
        return slot47;
    }

    private SlotValue getSlot228() {
        return slot228;
    }

    private SlotValue getSlot229() {
        return slot229;
    }

    private SlotValue getSlot68() {
        return slot68;
    }

    private SlotValue getSlot138() {
        return slot138;
    }

    private SlotValue getSlot60() {
        return slot60;
    }

    private SlotValue getSlot28() {
        return slot28;
    }

    private SlotValue getSlot83() {
        return slot83;
    }

    private SlotValue getSlot74() {
        return slot74;
    }

    private SlotValue getSlot53() {
        return slot53;
    }

    private SlotValue getSlot135() {
        return slot135;
    }

    private SlotValue getSlot107() {
        return slot107;
    }

    private SlotValue getSlot6() {
        return slot6;
    }

    private SlotValue getSlot48() {
        return slot48;
    }

    private SlotValue getSlot145() {
        return slot145;
    }

    private SlotValue getSlot221() {
        return slot221;
    }

    private SlotValue getSlot118() {
        return slot118;
    }

    private SlotValue getSlot65() {
        return slot65;
    }

    private SlotValue getSlot10() {
        return slot10;
    }

    private SlotValue getSlot12() {
        return slot12;
    }

    private SlotValue getSlot126() {
        return slot126;
    }

    private SlotValue getSlot123() {
        return slot123;
    }

    private SlotValue getSlot14() {
        return slot14;
    }

    private SlotValue getSlot46() {
        return slot46;
    }

    private SlotValue getSlot37() {
        return slot37;
    }

    private SlotValue getSlot149() {
        return slot149;
    }

    private SlotValue getSlot13() {
        return slot13;
    }

    private SlotValue getSlot87() {
        return slot87;
    }

    private SlotValue getSlot84() {
        return slot84;
    }

    private SlotValue getSlot66() {
        return slot66;
    }

    private SlotValue getSlot86() {
        return slot86;
    }

    private SlotValue getSlot77() {
        return slot77;
    }

    private SlotValue getSlot146() {
        return slot146;
    }

    private SlotValue getSlot134() {
        return slot134;
    }

    private SlotValue getSlot22() {
        return slot22;
    }

    private SlotValue getSlot44() {
        return slot44;
    }

    private SlotValue getSlot30() {
        return slot30;
    }

    private SlotValue getSlot4() {
        return slot4;
    }

    private SlotValue getSlot113() {
        return slot113;
    }

    private SlotValue getSlot5() {
        return slot5;
    }

    private SlotValue getSlot104() {
        return slot104;
    }

    private SlotValue getSlot97() {
        return slot97;
    }

    private SlotValue toSlotValue(ValueSource src) {
        SlotValue result = new SlotValue();
        try {
            Object ret = src.get();
            result.value = ret;
            result.ok = true;

            if (ret instanceof Boolean) {
                result.type = 1;
            } else if (ret instanceof Integer) {
                result.type = 3;
            } else if (ret instanceof Long) {
                result.type = 4;
            } else {
                result.type = 2;
            }

        } catch (Throwable e) {
            result.ok = false;
            result.error = BaseTask.toErrorInfo(e).toString();
        }
        return result;
    }

    public void loadSlot114(ValueSource src) {
        slot114 = toSlotValue(src);
    }

    public void loadSlot36(ValueSource src) {
        slot36 = toSlotValue(src);
    }

    public void loadSlot132(ValueSource src) {
        slot132 = toSlotValue(src);
    }

    public void loadSlots108_221(ValueSource src) {
        Map map = parseSlots(src, 2);
        slot108 = (SlotValue) map.get(0);
        slot221 = (SlotValue) map.get(1);
    }

    public void loadSlot49(ValueSource src) {
        slot49 = toSlotValue(src);
    }

    public void loadSlot101(ValueSource src) {
        slot101 = toSlotValue(src);
    }

    public void loadSlots77_78(ValueSource src) {
        Map map = parseSlots(src, 2);
        slot77 = toLongSlot((SlotValue) map.get(0));
        slot78 = toLongSlot((SlotValue) map.get(1));
    }

    public void loadSlot46(ValueSource src) {
        slot46 = toSlotValue(src);
    }

    public void loadSlot57(ValueSource src) {
        slot57 = toSlotValue(src);
    }

    public void loadSlots120_121(ValueSource src) {
        Map map = parseSlots(src, 2);
        slot120 = (SlotValue) map.get(0);
        slot121 = (SlotValue) map.get(1);
    }

    public void loadSlots72_73_74_237(ValueSource src) {
        Map map = parseSlots(src, 4);
        slot72 = toLongSlot((SlotValue) map.get(0));
        slot73 = (SlotValue) map.get(1);
        slot74 = (SlotValue) map.get(2);
        slot237 = (SlotValue) map.get(3);
    }

    public void loadSlots61_62_63(ValueSource src) {
        Map map = parseSlots(src, 3);
        slot61 = (SlotValue) map.get(0);
        slot62 = (SlotValue) map.get(1);
        slot63 = toIntSlot((SlotValue) map.get(2));
    }

    public void loadSlot60(ValueSource src) {
        slot60 = toSlotValue(src);
    }

    public void loadSlots147_148(ValueSource src) {
        Map map = parseSlots(src, 2);
        slot147 = (SlotValue) map.get(0);
        slot148 = (SlotValue) map.get(1);
    }

    public void loadSlot34(ValueSource src) {
        slot34 = toSlotValue(src);
    }

    public void loadSlots42_43_44(ValueSource src) {
        Map map = parseSlots(src, 3);
        slot42 = toLongSlot((SlotValue) map.get(0));
        slot43 = toLongSlot((SlotValue) map.get(1));
        slot44 = toLongSlot((SlotValue) map.get(2));
    }

    public void loadSlot96(ValueSource src) {
        slot96 = toSlotValue(src);
    }

    public void loadSlot48(ValueSource src) {
        slot48 = toSlotValue(src);
    }

    public int loadSlots0_1(ValueSource src) {
        Map map = parseSlots(src, 2);
        slot0 = (SlotValue) map.get(0);
        slot1 = (SlotValue) map.get(1);

        return 0;
    }

    public void loadSlot84(ValueSource src) {
        slot84 = toSlotValue(src);
    }

    public void loadSlot227(ValueSource src) {
        slot227 = toSlotValue(src);
    }

    public void loadSlot127(ValueSource src) {
        slot127 = toSlotValue(src);
    }

    public void loadSlot54(ValueSource src) {
        slot54 = toSlotValue(src);
    }

    public void loadSlot118(ValueSource src) {
        slot118 = toSlotValue(src);
    }

    public void loadSlots64_65_66_239(ValueSource src) {
        Map map = parseSlots(src, 4);
        slot65 = toIntSlot((SlotValue) map.get(0));
        slot64 = (SlotValue) map.get(1);
        slot66 = toIntSlot((SlotValue) map.get(2));
        slot239 = toIntSlot((SlotValue) map.get(3));
    }

    public void loadSlot71(ValueSource src) {
        slot71 = toSlotValue(src);
    }

    public void loadSlot50(ValueSource src) {
        slot50 = toSlotValue(src);
    }

    public void loadSlot229(ValueSource src) {
        slot229 = toSlotValue(src);
    }

    public void loadSlot91(ValueSource src) {
        slot91 = toSlotValue(src);
    }

    public void loadSlot207(ValueSource src) {
        slot207 = toSlotValue(src);
    }

    public void loadSlot233(ValueSource src) {
        slot233 = toSlotValue(src);
    }

    public void loadSlot93(ValueSource src) {
        slot93 = toSlotValue(src);
    }

    public void loadSlot228(ValueSource src) {
        slot228 = toSlotValue(src);
    }

    public void loadSlot149(ValueSource src) {
        slot149 = toSlotValue(src);
    }

    public void loadSlot145(ValueSource src) {
        slot145 = toSlotValue(src);
    }

    public void loadSlot138(ValueSource src) {
        slot138 = toSlotValue(src);
    }

    public void loadSlot102(ValueSource src) {
        slot102 = toSlotValue(src);
    }

    public void loadSlot88(ValueSource src) {
        slot88 = toSlotValue(src);
    }

    public void loadSlot123(ValueSource src) {
        slot123 = toSlotValue(src);
    }

    public void loadSlot204(ValueSource src) {
        slot204 = toSlotValue(src);
    }

    public void loadSlot152(ValueSource src) {
        slot152 = toSlotValue(src);
    }

    public void loadSlot107(ValueSource src) {
        slot107 = toSlotValue(src);
    }

    public void loadSlot106(ValueSource src) {
        slot106 = toSlotValue(src);
    }

    public void loadSlot212(ValueSource src) {
        slot212 = toSlotValue(src);
    }

    public void loadSlots28_29_30_32_33(ValueSource src) {
        Map map = parseSlots(src, 5);
        slot28 = (SlotValue) map.get(0);
        slot29 = (SlotValue) map.get(1);
        slot30 = (SlotValue) map.get(2);
        slot32 = toIntSlot((SlotValue) map.get(3));
        slot33 = toIntSlot((SlotValue) map.get(4));
    }

    public void loadSlot213(ValueSource src) {
        slot213 = toSlotValue(src);
    }

    public void loadSlot82(ValueSource src) {
        slot82 = toSlotValue(src);
    }

    public void loadSlot51(ValueSource src) {
        slot51 = toSlotValue(src);
        HelperJNI.ii11i111(11, new Object[]{});
    }

    public void loadSlots75_76(ValueSource src) {
        Map map = parseSlots(src, 2);
        slot75 = toLongSlot((SlotValue) map.get(0));
        slot76 = toLongSlot((SlotValue) map.get(1));
    }

    public int loadSlot87(ValueSource src) {
        slot87 = toSlotValue(src);
        return 0;
    }

    public void loadSlot146(ValueSource src) {
        slot146 = toSlotValue(src);
    }

    public void loadSlot103(ValueSource src) {
        slot103 = toSlotValue(src);
    }

    public void loadSlot55(ValueSource src) {
        slot55 = toSlotValue(src);
    }

    public void loadSlot214(ValueSource src) {
        slot214 = toSlotValue(src);
    }

    public void loadSlot126(ValueSource src) {
        slot126 = toSlotValue(src);
    }

    public void loadSlot97(ValueSource src) {
        slot97 = toSlotValue(src);
    }

    public void loadSlots20_27(ValueSource src) {
        Map map = parseSlots(src, 13);
        slot20 = (SlotValue) map.get(5);
        slot21 = (SlotValue) map.get(6);
        slot22 = (SlotValue) map.get(7);
        slot23 = (SlotValue) map.get(8);
        slot24 = (SlotValue) map.get(9);
        slot25 = (SlotValue) map.get(10);
        slot27 = (SlotValue) map.get(12);
    }

    public void loadSlot200(ValueSource src) {
        slot200 = toSlotValue(src);
    }

    public void loadSlots112_113(ValueSource src) {
        Map map = parseSlots(src, 2);
        slot112 = (SlotValue) map.get(0);
        slot113 = (SlotValue) map.get(1);
    }

    public void loadSlot35(ValueSource src) {
        slot35 = toSlotValue(src);
    }

    public void loadSlots37_38(ValueSource src) {
        Map map = parseSlots(src, 2);
        slot37 = (SlotValue) map.get(0);
        slot38 = (SlotValue) map.get(1);
    }

    public void loadSlots40_41(ValueSource src) {
        Map map = parseSlots(src, 2);
        slot40 = (SlotValue) map.get(0);
        slot41 = (SlotValue) map.get(1);
    }

    public void loadSlot86(ValueSource src) {
        slot86 = toSlotValue(src);
    }

    public void loadSlots68_222(ValueSource src) {
        Map map = parseSlots(src, 7);
        slot68 = (SlotValue) map.get(1);
        slot69 = (SlotValue) map.get(2);
        slot79 = (SlotValue) map.get(4);
        slot80 = (SlotValue) map.get(5);
        slot222 = (SlotValue) map.get(6);
    }

    public void loadSlot39(ValueSource src) {
        slot39 = toSlotValue(src);
    }

    public void loadSlot104(ValueSource src) {
        slot104 = toSlotValue(src);
    }

    public void loadSlot220(ValueSource src) {
        slot220 = toSlotValue(src);
    }

    public void loadSlot134(ValueSource src) {
        slot134 = toSlotValue(src);
    }

    public void loadSlot205(ValueSource src) {
        slot205 = toSlotValue(src);
    }

    public void loadSlot135(ValueSource src) {
        slot135 = toSlotValue(src);
    }

    public void loadSlot47(ValueSource src) {
        slot47 = toSlotValue(src);
    }

    public void loadSlot85(ValueSource src) {
        slot85 = toSlotValue(src);
    }

    public void loadSlot53(ValueSource src) {
        slot53 = toSlotValue(src);
    }

    public int loadSlots3_83_128(ValueSource src) {
        Map map = parseSlots(src, 3);
        slot3 = (SlotValue) map.get(0);
        slot83 = toIntSlot((SlotValue) map.get(1));
        slot128 = (SlotValue) map.get(2);
        return 0;
    }

    public void loadSlots4_110(ValueSource src) {
        Map map = parseSlots(src, 12);
        slot4 = toIntSlot((SlotValue) map.get(0));
        slot5 = (SlotValue) map.get(1);
        slot6 = (SlotValue) map.get(2);
        slot7 = (SlotValue) map.get(3);
        slot8 = (SlotValue) map.get(4);
        slot10 = (SlotValue) map.get(6);
        slot11 = (SlotValue) map.get(7);
        slot12 = (SlotValue) map.get(8);
        slot13 = (SlotValue) map.get(9);
        slot14 = (SlotValue) map.get(10);
        slot110 = (SlotValue) map.get(11);
    }

    public static class SlotValue implements Serializable {

        public Object value = null;

        public String error = "";

        public boolean ok = false;

        public int type;

        public static SlotValue copyOf(SlotValue sv) {
            SlotValue nsv = new SlotValue();
            nsv.error = sv.error;
            nsv.ok = sv.ok;
            nsv.type = sv.type;
            return nsv;
        }

        public static SlotValue copyWithValue(SlotValue sv) {
            SlotValue nsv = copyOf(sv);
            nsv.value = sv.value;
            return nsv;
        }
    }
}
