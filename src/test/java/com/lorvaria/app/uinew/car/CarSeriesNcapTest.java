/*
 * Drives the series detail of series 101: its crash-test list must hold this series' 中保研 entries
 * and leave out a C-NCAP entry that belongs to another brand. Tapping one entry starts the video
 * player, which is then built and checked.
 */
package com.lorvaria.app.uinew.car;

import android.content.Intent;

import com.lorvaria.app.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D18: the series detail lists the series' crash-test videos; one opens the player on that video. */
@RunWith(RobolectricTestRunner.class)
public class CarSeriesNcapTest extends AppTest {

    @Test
    public void aCrashTestVideoOfTheSeriesOpensThePlayer() {
        CarSeriesDetailActivity series = launch(CarSeriesDetailActivity.class,
                new Intent(app(), CarSeriesDetailActivity.class).putExtra("seriesId", "101"));
        assertTrue(texts(series).contains("中保研 正面25%偏置碰撞"));
        assertNull("another brand's test", viewWithText(series, "C-NCAP 正面40%偏置碰撞"));

        clickText(series, "中保研 侧面碰撞");
        // launchNext builds the activity that the tap just started. The player must show the
        // tapped entry's title and load the URL for that entry.
        CarSeriesNCAPVideoActivity player = launchNext();
        assertTrue(texts(player).contains("中保研 侧面碰撞"));
        assertTrue(player.videoPlayer.jzDataSource.getCurrentUrl().toString().endsWith("/video/ncap/1_2.mp4"));
    }
}
