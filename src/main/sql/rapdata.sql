-- Source of src/main/assets/databases/rapdata.db, the prebuilt database that helper/LiveBaseHelper
-- copies and reads for the Rap calculator. Made-up rates. Rebuild with:
--   rm -f src/main/assets/databases/rapdata.db
--   sqlite3 src/main/assets/databases/rapdata.db < src/main/sql/rapdata.sql

-- LiveBaseHelper opens it as version 1.
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Shapes, listed by ORD; the first is selected. Only "R" has its own rates, every other shape is
-- priced from the "PE" rows.
CREATE TABLE SHPMAST (S_CODE TEXT, S_NAME TEXT, NS_CODE TEXT, ORD INTEGER);
INSERT INTO SHPMAST VALUES
    ('R',  'Round',    'BR', 1),
    ('PE', 'Pear',     'PS', 2),
    ('PR', 'Princess', 'PC', 3),
    ('EM', 'Emerald',  'EC', 4),
    ('OV', 'Oval',     'OS', 5);

-- Colours; the fourth row (G) is selected. C_CODE is matched in RAPORG.
CREATE TABLE COLMAST (C_CODE INTEGER, C_NAME TEXT, ORD INTEGER);
INSERT INTO COLMAST VALUES
    (1, 'D', 1), (2, 'E', 2), (3, 'F', 3), (4, 'G', 4),
    (5, 'H', 5), (6, 'I', 6), (7, 'J', 7), (8, 'K', 8);

-- Clarities; the fourth row (VS1) is selected. ORD is the rate column: ORD n reads RAPORG.Qn.
CREATE TABLE QUAMAST (Q_CODE INTEGER, Q_NAME TEXT, O_CODE INTEGER, ORD INTEGER);
INSERT INTO QUAMAST VALUES
    (10, 'IF',   1, 1), (20, 'VVS1', 2, 2),  (30, 'VVS2', 3, 3),  (40, 'VS1', 4, 4),
    (50, 'VS2',  5, 5), (60, 'SI1',  6, 6),  (70, 'SI2',  7, 7),  (80, 'SI3', 8, 8),
    (90, 'I1',   9, 9), (100, 'I2', 10, 10), (110, 'I3', 11, 11);

-- Size bands, FSIZE..TSIZE inclusive.
CREATE TABLE OSIZEMAST (SZ_CODE INTEGER, FSIZE REAL, TSIZE REAL);
INSERT INTO OSIZEMAST VALUES
    (1,  0.01, 0.09), (2,  0.10, 0.17), (3,  0.18, 0.22), (4,  0.23, 0.29),
    (5,  0.30, 0.49), (6,  0.50, 0.69), (7,  0.70, 0.89), (8,  0.90, 0.99),
    (9,  1.00, 1.49), (10, 1.50, 1.99), (11, 2.00, 2.99), (12, 3.00, 4.99),
    (13, 5.00, 9.99), (14, 10.00, 99.99);

-- Rates per carat: one row per size, colour and shape ("R" from size 5 up, "PE" for every size).
-- Qn = base of the size x (1 - 0.06 x (C_CODE - 1)) x (1 - 0.07 x (n - 1)), rounded to 10;
-- the "PE" base is 80% of the round one.
CREATE TABLE RAPORG (SZ_CODE INTEGER, C_CODE INTEGER, S_CODE TEXT,
    Q1 INTEGER, Q2 INTEGER, Q3 INTEGER, Q4 INTEGER, Q5 INTEGER, Q6 INTEGER,
    Q7 INTEGER, Q8 INTEGER, Q9 INTEGER, Q10 INTEGER, Q11 INTEGER);

CREATE TEMP TABLE BASE (SZ_CODE INTEGER, S_CODE TEXT, RATE REAL);
INSERT INTO BASE VALUES
    (5, 'R', 2600), (6, 'R', 4000), (7, 'R', 5000), (8, 'R', 7000), (9, 'R', 11000),
    (10, 'R', 15000), (11, 'R', 24000), (12, 'R', 36000), (13, 'R', 60000),
    (14, 'R', 90000);
INSERT INTO BASE VALUES
    (1, 'PE', 700), (2, 'PE', 900), (3, 'PE', 1300), (4, 'PE', 1500);
INSERT INTO BASE SELECT SZ_CODE, 'PE', RATE * 0.8 FROM BASE WHERE S_CODE = 'R';

INSERT INTO RAPORG
SELECT b.SZ_CODE, c.C_CODE, b.S_CODE,
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 1.00 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.93 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.86 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.79 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.72 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.65 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.58 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.51 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.44 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.37 / 10) * 10 AS INTEGER),
    CAST(ROUND(b.RATE * (1 - 0.06 * (c.C_CODE - 1)) * 0.30 / 10) * 10 AS INTEGER)
FROM BASE b CROSS JOIN COLMAST c
ORDER BY b.S_CODE DESC, b.SZ_CODE, c.C_CODE;
