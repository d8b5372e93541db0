/*
 * Seeds three built-in lighting modes, Sunny, Cloudy and Rainy, the first time a stored flag is
 * found unset. initDefaultMode checks the flag, then calls initSunny; each init method saves its
 * own mode before calling the next, so one call saves all three in a fixed order. Each mode holds
 * four channels, and each channel holds eight points, each pairing a time with a level.
 */
package com.daldetor.ledzeal.service;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.dao.ModeDao;
import com.daldetor.ledzeal.entity.ModeEntity;
import com.daldetor.ledzeal.entity.ModeItemEntity;
import com.daldetor.ledzeal.util.ConstantValues;
import com.daldetor.ledzeal.util.SPUtil;

import java.util.ArrayList;

public class ModeService {

    /**
     * 初始化默认情景模式
     */
    public static void initDefaultMode() {
        // The flag is only ever written as true after seeding, so while it reads false the seeding
        // runs.
        boolean isFirst = SPUtil.getBoolean(LedApplication.context, ConstantValues.SP_MODE);
        if (!isFirst) {
            initSunny();
            // The flag is written after the whole chain returns, so if a save throws, it stays
            // unset and save is called again for every mode on the next run.
            SPUtil.setBoolean(LedApplication.context, ConstantValues.SP_MODE, true);
        }
    }

    /**
     * 初始化Sunny
     */
    private static void initSunny() {
        // Each init method builds a fresh entity and fresh channel lists, so nothing is shared
        // between saved modes.
        ModeEntity mode = new ModeEntity();
        ArrayList<ModeItemEntity> ch1 = new ArrayList<>();
        ArrayList<ModeItemEntity> ch2 = new ArrayList<>();
        ArrayList<ModeItemEntity> ch3 = new ArrayList<>();
        ArrayList<ModeItemEntity> ch4 = new ArrayList<>();

        mode.setName("Sunny");

        // Points are added in rising time order, 00:00 to 22:00, and every channel of this mode
        // uses the same eight times; levels in these tables range from 0 to 100.
        ch1.add(new ModeItemEntity("00:00", 0));
        ch1.add(new ModeItemEntity("06:00", 40));
        ch1.add(new ModeItemEntity("10:00", 60));
        // Channel 1 holds its peak of 80 from 12:00 through 14:00 before falling to 20 at 16:00.
        ch1.add(new ModeItemEntity("12:00", 80));
        ch1.add(new ModeItemEntity("14:00", 80));
        ch1.add(new ModeItemEntity("16:00", 20));
        ch1.add(new ModeItemEntity("18:00", 0));
        ch1.add(new ModeItemEntity("22:00", 0));

        ch2.add(new ModeItemEntity("00:00", 0));
        ch2.add(new ModeItemEntity("06:00", 20));
        ch2.add(new ModeItemEntity("10:00", 80));
        // Channel 2 peaks at 100 at 12:00, the only Sunny channel that reaches 100 apart from
        // channel 4.
        ch2.add(new ModeItemEntity("12:00", 100));
        ch2.add(new ModeItemEntity("14:00", 80));
        ch2.add(new ModeItemEntity("16:00", 20));
        ch2.add(new ModeItemEntity("18:00", 0));
        ch2.add(new ModeItemEntity("22:00", 0));

        // Channel 3 starts at 20 at 00:00 rather than 0, yet ends at 0 at 22:00.
        ch3.add(new ModeItemEntity("00:00", 20));
        ch3.add(new ModeItemEntity("06:00", 50));
        ch3.add(new ModeItemEntity("10:00", 60));
        ch3.add(new ModeItemEntity("12:00", 80));
        ch3.add(new ModeItemEntity("14:00", 80));
        ch3.add(new ModeItemEntity("16:00", 40));
        ch3.add(new ModeItemEntity("18:00", 20));
        ch3.add(new ModeItemEntity("22:00", 0));

        ch4.add(new ModeItemEntity("00:00", 0));
        ch4.add(new ModeItemEntity("06:00", 20));
        ch4.add(new ModeItemEntity("10:00", 30));
        ch4.add(new ModeItemEntity("12:00", 100));
        ch4.add(new ModeItemEntity("14:00", 40));
        ch4.add(new ModeItemEntity("16:00", 20));
        ch4.add(new ModeItemEntity("18:00", 0));
        ch4.add(new ModeItemEntity("22:00", 0));

        mode.setCh1(ch1);
        mode.setCh2(ch2);
        mode.setCh3(ch3);
        mode.setCh4(ch4);

        // The mode is saved before the next init runs, so a failure in a later mode still leaves
        // this one stored.
        ModeDao.getInstance().save(mode);

        // Chaining here is what makes initDefaultMode seed all three modes from its single
        // initSunny call.
        initCloudy();
    }

    /**
     * 初始化Cloudy
     */
    private static void initCloudy() {
        ModeEntity mode = new ModeEntity();
        ArrayList<ModeItemEntity> ch1 = new ArrayList<>();
        ArrayList<ModeItemEntity> ch2 = new ArrayList<>();
        ArrayList<ModeItemEntity> ch3 = new ArrayList<>();
        ArrayList<ModeItemEntity> ch4 = new ArrayList<>();

        mode.setName("Cloudy");

        // Cloudy uses the same eight times as Sunny; channel 1 here peaks at 100 at 12:00, against
        // 80 in Sunny.
        ch1.add(new ModeItemEntity("00:00", 0));
        ch1.add(new ModeItemEntity("06:00", 40));
        ch1.add(new ModeItemEntity("10:00", 80));
        ch1.add(new ModeItemEntity("12:00", 100));
        ch1.add(new ModeItemEntity("14:00", 80));
        ch1.add(new ModeItemEntity("16:00", 20));
        ch1.add(new ModeItemEntity("18:00", 0));
        ch1.add(new ModeItemEntity("22:00", 0));

        ch2.add(new ModeItemEntity("00:00", 0));
        ch2.add(new ModeItemEntity("06:00", 20));
        ch2.add(new ModeItemEntity("10:00", 50));
        ch2.add(new ModeItemEntity("12:00", 70));
        ch2.add(new ModeItemEntity("14:00", 50));
        ch2.add(new ModeItemEntity("16:00", 30));
        ch2.add(new ModeItemEntity("18:00", 0));
        ch2.add(new ModeItemEntity("22:00", 0));

        ch3.add(new ModeItemEntity("00:00", 0));
        ch3.add(new ModeItemEntity("06:00", 40));
        ch3.add(new ModeItemEntity("10:00", 60));
        ch3.add(new ModeItemEntity("12:00", 100));
        ch3.add(new ModeItemEntity("14:00", 80));
        ch3.add(new ModeItemEntity("16:00", 40));
        ch3.add(new ModeItemEntity("18:00", 20));
        ch3.add(new ModeItemEntity("22:00", 0));

        ch4.add(new ModeItemEntity("00:00", 0));
        ch4.add(new ModeItemEntity("06:00", 20));
        ch4.add(new ModeItemEntity("10:00", 40));
        ch4.add(new ModeItemEntity("12:00", 60));
        ch4.add(new ModeItemEntity("14:00", 40));
        ch4.add(new ModeItemEntity("16:00", 20));
        ch4.add(new ModeItemEntity("18:00", 0));
        ch4.add(new ModeItemEntity("22:00", 0));

        mode.setCh1(ch1);
        mode.setCh2(ch2);
        mode.setCh3(ch3);
        mode.setCh4(ch4);

        ModeDao.getInstance().save(mode);

        // Rainy is the last link in the chain.
        initRainy();
    }

    /**
     * 初始化Rainy
     */
    private static void initRainy() {
        ModeEntity mode = new ModeEntity();
        ArrayList<ModeItemEntity> ch1 = new ArrayList<>();
        ArrayList<ModeItemEntity> ch2 = new ArrayList<>();
        ArrayList<ModeItemEntity> ch3 = new ArrayList<>();
        ArrayList<ModeItemEntity> ch4 = new ArrayList<>();

        mode.setName("Rainy");

        // Rainy's second and third points are at 07:00 and 09:00 instead of 06:00 and 10:00, so
        // point times differ between modes at the same index.
        ch1.add(new ModeItemEntity("00:00", 0));
        ch1.add(new ModeItemEntity("07:00", 30));
        ch1.add(new ModeItemEntity("09:00", 60));
        ch1.add(new ModeItemEntity("12:00", 80));
        ch1.add(new ModeItemEntity("14:00", 60));
        ch1.add(new ModeItemEntity("16:00", 20));
        ch1.add(new ModeItemEntity("18:00", 0));
        ch1.add(new ModeItemEntity("22:00", 0));

        ch2.add(new ModeItemEntity("00:00", 0));
        ch2.add(new ModeItemEntity("07:00", 10));
        ch2.add(new ModeItemEntity("09:00", 40));
        ch2.add(new ModeItemEntity("12:00", 60));
        ch2.add(new ModeItemEntity("14:00", 40));
        // Channel 2 reaches 0 at 16:00, two hours before the other Rainy channels.
        ch2.add(new ModeItemEntity("16:00", 0));
        ch2.add(new ModeItemEntity("18:00", 0));
        ch2.add(new ModeItemEntity("22:00", 0));

        ch3.add(new ModeItemEntity("00:00", 0));
        ch3.add(new ModeItemEntity("07:00", 40));
        ch3.add(new ModeItemEntity("09:00", 60));
        ch3.add(new ModeItemEntity("12:00", 100));
        ch3.add(new ModeItemEntity("14:00", 80));
        ch3.add(new ModeItemEntity("16:00", 40));
        ch3.add(new ModeItemEntity("18:00", 20));
        ch3.add(new ModeItemEntity("22:00", 0));

        ch4.add(new ModeItemEntity("00:00", 0));
        ch4.add(new ModeItemEntity("07:00", 10));
        ch4.add(new ModeItemEntity("09:00", 40));
        ch4.add(new ModeItemEntity("12:00", 50));
        ch4.add(new ModeItemEntity("14:00", 30));
        ch4.add(new ModeItemEntity("16:00", 20));
        ch4.add(new ModeItemEntity("18:00", 0));
        ch4.add(new ModeItemEntity("22:00", 0));

        mode.setCh1(ch1);
        mode.setCh2(ch2);
        mode.setCh3(ch3);
        mode.setCh4(ch4);

        // No further init follows, so the chain ends after this save.
        ModeDao.getInstance().save(mode);
    }
}
