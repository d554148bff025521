package me.panpf.swsv;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int angleCount = 2130968628;
        public static final int disableScoreStroke = 2130968973;
        public static final int hierarchyCount = 2130969117;
        public static final int lineColor = 2130969340;
        public static final int lineWidth = 2130969343;
        public static final int maxScore = 2130969409;
        public static final int scoreColor = 2130969624;
        public static final int scoreStrokeColor = 2130969625;
        public static final int scoreStrokeWidth = 2130969626;
        public static final int spacing = 2130969735;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int CircularLayout_spacing = 0;
        public static final int[] CircularLayout = {2130969735};
        public static final int SpiderWebScoreView_angleCount = 0;
        public static final int SpiderWebScoreView_disableScoreStroke = 1;
        public static final int SpiderWebScoreView_hierarchyCount = 2;
        public static final int SpiderWebScoreView_lineColor = 3;
        public static final int SpiderWebScoreView_lineWidth = 4;
        public static final int SpiderWebScoreView_maxScore = 5;
        public static final int SpiderWebScoreView_scoreColor = 6;
        public static final int SpiderWebScoreView_scoreStrokeColor = 7;
        public static final int SpiderWebScoreView_scoreStrokeWidth = 8;
        public static final int[] SpiderWebScoreView = {2130968628, 2130968973, 2130969117, 2130969340, 2130969343, 2130969409, 2130969624, 2130969625, 2130969626};

        private styleable() {
        }
    }
}
