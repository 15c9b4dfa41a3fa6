/*
 * Maps a weather response: top-level status, date and error strings plus a list of results. Each
 * result gives a city name, a pm25 string, a list of index entries and a list of per-day weather
 * entries. Every leaf value stays a string as received, so temperatures, dates and picture links
 * are not parsed here.
 */
package com.cn.eldevia.dataclass;

import com.cn.eldevia.parser.DataClass;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class WeatherDataClass extends DataClass{
    @Expose
    public String status;

    @Expose
    public String date;

    @Expose
    public String error;

    @Expose
    public List<ResultsInfo> results;

    public static class ResultsInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        public List<IndexInfo> index;

        /**
         * With no SerializedName, Gson matches this field under its own name, weather_data, unless
         * the Gson instance sets a naming policy.
         */
        @Expose
        public List<WeatherInfo> weather_data;

        @Expose
        public String currentCity;

        @Expose
        public String pm25;
    }

    public static class IndexInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        @Expose
        public String tipt;

        @Expose
        public String title;

        @Expose
        public String zs;

        @Expose
        public String des;
    }

    public static class WeatherInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        @Expose
        public String date;

        @Expose
        public String dayPictureUrl;

        @Expose
        public String nightPictureUrl;

        @Expose
        public String weather;

        @Expose
        public String wind;

        @Expose
        public String temperature;

    }
}
