package org.dalmezo.multidimens;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static final int p1 = 2131165584;

        public static final int p10 = 2131165585;

        public static final int p100 = 2131165586;

        public static final int p12 = 2131165587;

        public static final int p120 = 2131165588;

        public static final int p14 = 2131165589;

        public static final int p140 = 2131165590;

        public static final int p15 = 2131165591;

        public static final int p150 = 2131165592;

        public static final int p16 = 2131165593;

        public static final int p160 = 2131165594;

        public static final int p170 = 2131165595;

        public static final int p18 = 2131165596;

        public static final int p180 = 2131165597;

        public static final int p2 = 2131165598;

        public static final int p20 = 2131165599;

        public static final int p200 = 2131165600;

        public static final int p22 = 2131165601;

        public static final int p24 = 2131165602;

        public static final int p28 = 2131165603;

        public static final int p30 = 2131165604;

        public static final int p300 = 2131165605;

        public static final int p35 = 2131165606;

        public static final int p36 = 2131165607;

        public static final int p38 = 2131165608;

        public static final int p4 = 2131165609;

        public static final int p40 = 2131165610;

        public static final int p44 = 2131165611;

        public static final int p5 = 2131165612;

        public static final int p50 = 2131165613;

        public static final int p54 = 2131165614;

        public static final int p55 = 2131165615;

        public static final int p6 = 2131165616;

        public static final int p60 = 2131165617;

        public static final int p70 = 2131165618;

        public static final int p8 = 2131165619;

        public static final int p80 = 2131165620;

        public static final int p9 = 2131165621;

        public static final int p90 = 2131165622;

        public static final int sp12 = 2131165638;

        public static final int sp14 = 2131165639;

        public static final int sp15 = 2131165640;

        public static final int sp16 = 2131165641;

        public static final int sp17 = 2131165642;

        public static final int sp18 = 2131165643;

        public static final int sp20 = 2131165644;

        public static final int sp22 = 2131165645;

        public static final int sp24 = 2131165646;

        public static final int sp4 = 2131165647;

        public static final int sp8 = 2131165648;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131886122;
    }
}
