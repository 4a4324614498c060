create table if not exists salesbill (
  salesbill_no varchar primary key,
  purchaser_no varchar,
  bookkeeping_status int,
  business_id varchar,
  handling_method varchar,
  attachs varchar,
  cause varchar,
  update_user_name varchar
);
create table if not exists invoice_main (
  id bigint auto_increment primary key,
  salesbill_no varchar not null,
  status int not null,
  invoice_allocation_status int,
  business_id varchar
);
create table if not exists msg (
  id bigint auto_increment primary key,
  salesbill_no varchar,
  content varchar
);
